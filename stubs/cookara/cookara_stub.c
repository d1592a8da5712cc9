/*
 * Stand-in for the box maker's native library libCooKaraClientLib.so and for the karaoke box
 * behind it. It keeps one box's state in memory (login, queue of ordered songs, the playing song,
 * sound levels), answers the native methods of com.belnolia.cookara.CooKaraClientLib that the app
 * calls, and calls CooKaraClientLib.CooKaraServerMsg back as a box would.
 *
 * Settings (Java system properties, read each time they are needed):
 *   cookara.boxes  the boxes the search finds, "Name@IP" entries separated by ';'
 *                  (e.g. "KTV Room 1@127.0.0.1"); empty or unset: no box is found.
 *                  A logged-in box that leaves the list drops the link (Msg_Logoff).
 *   cookara.db     the box's song database (SQLite), default stubs/cookara/box.db.
 *
 * Every native call prints one line "[box] Name args..." on standard error.
 */
#include <jni.h>
#include <openssl/evp.h>
#include <pthread.h>
#include <sqlite3.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* Message codes of CooKaraClientLib, and the sub codes of MSG_LOGIN */
enum { MSG_LOGIN = 1, MSG_LOGOFF = 2, MSG_FILE_PERCENT = 4, MSG_ORDER_FULL = 6, MSG_PLAY = 9,
       MSG_PLAY_STATUS = 10, MSG_SERVER_INFO = 11, LOGIN_OK = 1, LOGIN_FAIL = 2 };

#define MAX_BOXES 16
#define MAX_QUEUE 99
#define LYRIC_LINES 10
#define LYRIC_SECONDS 4 /* each lyric line is sung this long */
#define TXT 256

typedef struct {
    char name[TXT];
    char ip[64];
} Box;

typedef struct {
    int index;  /* OrderIndex of the song, 0 for a YouTube video */
    int rand;   /* the number the order was sent with */
    int flag;   /* 1: YouTube video, named by the phone */
    char name[TXT];
    char user[TXT];
} Order;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
#define LOCKED(...) do { pthread_mutex_lock(&lock); __VA_ARGS__; pthread_mutex_unlock(&lock); } while (0)

static JavaVM *jvm;
static jclass libClass, systemClass;
static jmethodID serverMsg, getProperty;

/* The box's state, guarded by lock */
static Box boxes[MAX_BOXES];
static int boxCount, loggedIn, paused;
static char curBoxName[TXT], curBoxIp[64], serverInfo[2 * TXT];
static char cookaraId[TXT] = "0", nickName[TXT] = "user";
static Order queue[MAX_QUEUE];
static int queueSize, queueChanged;
static char status[16] = "Stopped"; /* "Playing", "Pause" or "Stopped" */
static char songName[TXT], singerName[TXT];
static char lyrics[LYRIC_LINES][2 * TXT];
static double playedBefore, runStart; /* seconds played before the last start; its time */
static int needLyricUpdate;
static int key = 50, tempo = 50, volume = 50, echo = 50, mic1 = 50, mic2 = 50, vocal = 1;
static int bass = 50, middle = 50, treble = 50, vocalEffect, remoteKey;

/* ---------- helpers ---------- */

static void logline(const char *fmt, ...) {
    char line[2048];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    fprintf(stderr, "[box] %s\n", line);
    fflush(stderr);
}

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

static void copyString(JNIEnv *env, jstring s, char *buf, size_t size) {
    buf[0] = 0;
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    if (c != NULL) {
        snprintf(buf, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

static jstring str(JNIEnv *env, const char *s) {
    return (*env)->NewStringUTF(env, s);
}

/* System.getProperty(name, def) into buf */
static void property(JNIEnv *env, const char *name, const char *def, char *buf, size_t size) {
    snprintf(buf, size, "%s", def);
    jstring n = str(env, name), d = str(env, def);
    jstring v = (jstring) (*env)->CallStaticObjectMethod(env, systemClass, getProperty, n, d);
    if ((*env)->ExceptionCheck(env))
        (*env)->ExceptionClear(env);
    else if (v != NULL)
        copyString(env, v, buf, size);
    (*env)->DeleteLocalRef(env, v);
    (*env)->DeleteLocalRef(env, n);
    (*env)->DeleteLocalRef(env, d);
}

/* Calls CooKaraClientLib.CooKaraServerMsg; never with the lock held. */
static void report(JNIEnv *env, int msg1, int msg2, const char *info1, const char *info2) {
    jstring s1 = str(env, info1), s2 = str(env, info2);
    (*env)->CallStaticVoidMethod(env, libClass, serverMsg, msg1, msg2, s1, s2);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    (*env)->DeleteLocalRef(env, s1);
    (*env)->DeleteLocalRef(env, s2);
}

/* Reads cookara.boxes into list; returns the count. */
static int readBoxes(JNIEnv *env, Box *list) {
    char setting[4096], *save = NULL;
    int n = 0;
    property(env, "cookara.boxes", "", setting, sizeof setting);
    for (char *e = strtok_r(setting, ";", &save); e != NULL && n < MAX_BOXES;
         e = strtok_r(NULL, ";", &save)) {
        while (*e == ' ')
            e++;
        if (*e == 0)
            continue;
        char *at = strrchr(e, '@');
        if (at != NULL)
            *at = 0;
        snprintf(list[n].name, TXT, "%s", e);
        snprintf(list[n].ip, sizeof list[n].ip, "%s", at ? at + 1 : e);
        n++;
    }
    return n;
}

static int findBox(const Box *list, int n, const char *ip) {
    for (int i = 0; i < n; i++)
        if (strcmp(list[i].ip, ip) == 0)
            return i;
    return -1;
}

/* The search: the box list becomes what the setting lists now. */
static int search(JNIEnv *env) {
    Box found[MAX_BOXES];
    int n = readBoxes(env, found);
    LOCKED(memcpy(boxes, found, sizeof found); boxCount = n);
    return n;
}

static void dbPath(JNIEnv *env, char *buf, size_t size) {
    property(env, "cookara.db", "stubs/cookara/box.db", buf, size);
}

/* Song and singer name of OrderIndex `index` from the box's song database. */
static void lookupSong(JNIEnv *env, const char *index, char *name, char *singer) {
    char path[1024];
    sqlite3 *db = NULL;
    sqlite3_stmt *st = NULL;
    dbPath(env, path, sizeof path);
    snprintf(name, TXT, "Song %s", index);
    singer[0] = 0;
    if (sqlite3_open_v2(path, &db, SQLITE_OPEN_READONLY, NULL) == SQLITE_OK
            && sqlite3_prepare_v2(db, "SELECT SongName, SingerName FROM TableSong WHERE OrderIndex = ?",
                                  -1, &st, NULL) == SQLITE_OK) {
        sqlite3_bind_text(st, 1, index, -1, SQLITE_TRANSIENT);
        if (sqlite3_step(st) == SQLITE_ROW) {
            const char *a = (const char *) sqlite3_column_text(st, 0);
            const char *b = (const char *) sqlite3_column_text(st, 1);
            snprintf(name, TXT, "%s", a ? a : "");
            snprintf(singer, TXT, "%s", b ? b : "");
        }
    }
    sqlite3_finalize(st);
    sqlite3_close(db);
}

/* The file's MD5 (libcrypto) as 32 lowercase hex digits; 0 on success. */
static int md5File(const char *path, char hex[33]) {
    FILE *f = fopen(path, "rb");
    if (f == NULL)
        return -1;
    unsigned char buf[65536], md[16];
    size_t n;
    EVP_MD_CTX *ctx = EVP_MD_CTX_new();
    EVP_DigestInit_ex(ctx, EVP_md5(), NULL);
    while ((n = fread(buf, 1, sizeof buf, f)) > 0)
        EVP_DigestUpdate(ctx, buf, n);
    EVP_DigestFinal_ex(ctx, md, NULL);
    EVP_MD_CTX_free(ctx);
    fclose(f);
    for (int i = 0; i < 16; i++)
        sprintf(hex + i * 2, "%02x", md[i]);
    return 0;
}

/* ---------- playing (lock held) ---------- */

static int isPlaying(void) { return strcmp(status, "Playing") == 0; }
static int isStopped(void) { return strcmp(status, "Stopped") == 0; }

static double playTime(void) {
    return playedBefore + (isPlaying() ? now() - runStart : 0);
}

static void startSong(const char *name, const char *singer) {
    snprintf(songName, TXT, "%s", name);
    snprintf(singerName, TXT, "%s", singer);
    snprintf(lyrics[0], sizeof lyrics[0], "%s", name);
    snprintf(lyrics[1], sizeof lyrics[1], "%s", singer[0] ? singer : "Karaoke");
    for (int i = 2; i < LYRIC_LINES; i++)
        snprintf(lyrics[i], sizeof lyrics[i], "%s, line %d", name, i - 1);
    strcpy(status, "Playing");
    playedBefore = 0;
    runStart = now();
    needLyricUpdate = 1;
}

static void stopSong(void) {
    strcpy(status, "Stopped");
    songName[0] = singerName[0] = 0;
    playedBefore = 0;
    needLyricUpdate = 1;
}

/* ---------- JNI ---------- */

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_belnolia_cookara_CooKaraClientLib_##name
#define ARGS JNIEnv *env, jclass cls

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    (void) reserved;
    jvm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
        return JNI_ERR;
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    systemClass = (*env)->NewGlobalRef(env, sys);
    getProperty = (*env)->GetStaticMethodID(env, sys, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    /* Here FindClass uses the loader of the class that loads this library (Robolectric's sandbox
     * loader); a thread attached later would only see the system loader, hence the global ref. */
    jclass lib = (*env)->FindClass(env, "com/belnolia/cookara/CooKaraClientLib");
    if (lib == NULL)
        return JNI_ERR;
    libClass = (*env)->NewGlobalRef(env, lib);
    serverMsg = (*env)->GetStaticMethodID(env, lib, "CooKaraServerMsg",
            "(IILjava/lang/String;Ljava/lang/String;)V");
    return JNI_VERSION_1_6;
}

/* ----- login ----- */

/* Logs in to the listed box with that address and reports the result; 0 on success. The box
 * list becomes what the setting lists now, as after a search, so a box reached by its typed
 * address is known by name too. */
static int connectTo(JNIEnv *env, const char *ip) {
    Box found[MAX_BOXES];
    char info[2 * TXT] = "";
    int n = readBoxes(env, found);
    int i = findBox(found, n, ip);
    LOCKED(
        memcpy(boxes, found, sizeof found);
        boxCount = n;
        paused = 0;
        loggedIn = i >= 0;
        if (loggedIn) {
            snprintf(curBoxName, TXT, "%s", found[i].name);
            snprintf(curBoxIp, sizeof curBoxIp, "%s", found[i].ip);
            snprintf(info, sizeof info, "%s@%s", curBoxName, curBoxIp);
        });
    if (i < 0) {
        report(env, MSG_LOGIN, LOGIN_FAIL, ip, "");
        return -1;
    }
    report(env, MSG_LOGIN, LOGIN_OK, found[i].name, "");
    report(env, MSG_SERVER_INFO, 0, info, "");
    return 0;
}

FN(jint, ConnectToServer)(ARGS, jstring ip, jstring id) {
    char a[64], b[TXT];
    copyString(env, ip, a, sizeof a);
    copyString(env, id, b, sizeof b);
    logline("ConnectToServer %s %s", a, b);
    return connectTo(env, a);
}

/* Logs in again to box `index` of the last search. */
FN(void, SetCooKaraConnectByIndex)(ARGS, jint index) {
    char ip[64] = "";
    logline("SetCooKaraConnectByIndex %d", index);
    LOCKED(if (index >= 0 && index < boxCount) snprintf(ip, sizeof ip, "%s", boxes[index].ip));
    if (ip[0])
        connectTo(env, ip);
}

FN(void, SetServerInfo)(ARGS, jstring info) {
    char v[2 * TXT];
    copyString(env, info, v, sizeof v);
    logline("SetServerInfo %s", v);
    LOCKED(snprintf(serverInfo, sizeof serverInfo, "%s", v));
}

FN(void, NetWorkPause)(ARGS) {
    logline("NetWorkPause");
    LOCKED(paused = 1; loggedIn = 0);
}

FN(void, NetWorkResume)(ARGS, jint flag) {
    logline("NetWorkResume %d", flag);
    LOCKED(paused = 0);
}

FN(void, setCookaraID)(ARGS, jstring id) {
    char v[TXT];
    copyString(env, id, v, sizeof v);
    logline("setCookaraID %s", v);
    LOCKED(snprintf(cookaraId, sizeof cookaraId, "%s", v[0] ? v : "0"));
}

FN(void, SetNickName)(ARGS, jstring nick, jstring head) {
    char n[TXT], h[TXT];
    copyString(env, nick, n, sizeof n);
    copyString(env, head, h, sizeof h);
    logline("SetNickName %s %s", n, h);
    LOCKED(snprintf(nickName, sizeof nickName, "%s", n[0] ? n : "user"));
}

/* ----- finding boxes ----- */

FN(void, ForceSearchCooKaraServer)(ARGS) {
    logline("ForceSearchCooKaraServer (found %d)", search(env));
}

FN(jint, GetCooKaraServerCount)(ARGS) {
    int n = search(env);
    logline("GetCooKaraServerCount %d", n);
    return n;
}

static jstring boxField(JNIEnv *env, const char *what, int index, int ip) {
    char v[TXT] = "";
    LOCKED(if (index >= 0 && index < boxCount)
               snprintf(v, sizeof v, "%s", ip ? boxes[index].ip : boxes[index].name));
    logline("%s %d %s", what, index, v);
    return str(env, v);
}

#define BOX_FN(fname, ip) \
    FN(jstring, fname)(ARGS, jint i) { return boxField(env, #fname, i, ip); }
BOX_FN(GetCooKaraServerNameByIndex, 0)
BOX_FN(GetCooKaraServerIPByIndex, 1)

/* ----- the song database ----- */

/* "MD" and the database's MD5; "" when the file is missing or the box has left the list
 * (then the link drops and Msg_Logoff is reported). */
FN(jstring, GetDBMD5)(ARGS) {
    char path[1024], hex[33], md5[40] = "", name[TXT] = "";
    Box found[MAX_BOXES];
    int dropped = 0;
    int n = readBoxes(env, found);
    LOCKED(
        if (loggedIn && findBox(found, n, curBoxIp) < 0) {
            loggedIn = 0;
            dropped = 1;
            snprintf(name, sizeof name, "%s", curBoxName);
        });
    dbPath(env, path, sizeof path);
    if (!dropped && md5File(path, hex) == 0)
        snprintf(md5, sizeof md5, "MD%s", hex);
    logline("GetDBMD5 %s", dropped ? "(box gone: logoff)" : md5);
    if (dropped)
        report(env, MSG_LOGOFF, 0, name, "");
    return str(env, md5);
}

FN(jstring, QueryDBVersion)(ARGS) {
    char path[1024], hex[33], v[40] = "";
    dbPath(env, path, sizeof path);
    if (md5File(path, hex) == 0)
        snprintf(v, sizeof v, "BOX-%.8s", hex);
    logline("QueryDBVersion %s", v);
    return str(env, v);
}

FN(jstring, QueryCustomID)(ARGS) { logline("QueryCustomID 0001"); return str(env, "0001"); }

/* Reports the transfer's progress from its own thread, after AskForDBFile has returned. */
static void *transferThread(void *arg) {
    JNIEnv *env;
    (void) arg;
    usleep(300 * 1000);
    if ((*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL) != JNI_OK)
        return NULL;
    report(env, MSG_FILE_PERCENT, 50, "", "");
    usleep(100 * 1000);
    report(env, MSG_FILE_PERCENT, 100, "", "");
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* Copies the box's song database to folder/name. */
FN(void, AskForDBFile)(ARGS, jstring folder, jstring name) {
    char dir[1024], file[TXT], from[1024], to[2048], buf[65536];
    size_t n;
    int ok = 0;
    copyString(env, folder, dir, sizeof dir);
    copyString(env, name, file, sizeof file);
    dbPath(env, from, sizeof from);
    snprintf(to, sizeof to, "%s/%s", dir, file);
    FILE *in = fopen(from, "rb"), *out = in ? fopen(to, "wb") : NULL;
    if (in && out) {
        ok = 1;
        while ((n = fread(buf, 1, sizeof buf, in)) > 0)
            if (fwrite(buf, 1, n, out) != n)
                ok = 0;
    }
    if (in)
        fclose(in);
    if (out && fclose(out) != 0)
        ok = 0;
    logline("AskForDBFile %s %s (%s %s)", dir, file, ok ? "copied from" : "FAILED to copy", from);
    if (ok) {
        pthread_t t;
        if (pthread_create(&t, NULL, transferThread, NULL) == 0)
            pthread_detach(t);
    }
}

/* ----- the queue of ordered songs ----- */

static void order(JNIEnv *env, const char *what, const char *index, const char *title,
                  const char *nick, int first, int youtube) {
    char song[TXT], singer[TXT];
    int full;
    if (youtube) {
        snprintf(song, sizeof song, "%s", title);
        logline("%s %s %s %s", what, index, title, nick);
    } else {
        lookupSong(env, index, song, singer);
        logline("%s %s %s", what, index, nick);
    }
    LOCKED(
        full = queueSize >= MAX_QUEUE;
        if (!full) {
            Order o = {youtube ? 0 : atoi(index), atoi(nick), youtube, "", ""};
            snprintf(o.name, TXT, "%s", song);
            snprintf(o.user, TXT, "%.100s.%.100s", cookaraId, nickName);
            if (first)
                memmove(queue + 1, queue, queueSize * sizeof(Order));
            queue[first ? 0 : queueSize] = o;
            queueSize++;
            queueChanged = 1;
        });
    if (full)
        report(env, MSG_ORDER_FULL, 0, "", "");
}

#define ORDER_FN(fname, first)                                                      \
    FN(void, fname)(ARGS, jstring index, jstring nick) {                            \
        char a[TXT], b[64];                                                         \
        copyString(env, index, a, sizeof a);                                        \
        copyString(env, nick, b, sizeof b);                                         \
        order(env, #fname, a, "", b, first, 0);                                     \
    }
ORDER_FN(AddOrder, 0)
ORDER_FN(FirstOrder, 1)

#define YOUTUBE_FN(fname, first)                                                    \
    FN(void, fname)(ARGS, jstring video, jstring title, jstring nick) {             \
        char a[TXT], t[TXT], b[64];                                                 \
        copyString(env, video, a, sizeof a);                                        \
        copyString(env, title, t, sizeof t);                                        \
        copyString(env, nick, b, sizeof b);                                         \
        order(env, #fname, a, t, b, first, 1);                                      \
    }
YOUTUBE_FN(AddYouTubeOrder, 0)
YOUTUBE_FN(FirstYouTubeOrder, 1)

/* Removes the entry with that song and random number. */
FN(void, DelOrder)(ARGS, jstring index, jstring nick) {
    char a[TXT], b[64];
    int i, found;
    copyString(env, index, a, sizeof a);
    copyString(env, nick, b, sizeof b);
    LOCKED(
        for (i = 0; i < queueSize && !(queue[i].index == atoi(a) && queue[i].rand == atoi(b)); i++)
            ;
        found = i < queueSize;
        if (found) {
            memmove(queue + i, queue + i + 1, (queueSize - i - 1) * sizeof(Order));
            queueSize--;
            queueChanged = 1;
        });
    logline("DelOrder %s %s%s", a, b, found ? "" : " (not queued)");
}

/* The box answers with its whole queue: it counts as a change. */
FN(void, QueryOrder)(ARGS, jint start, jint count) {
    logline("QueryOrder %d %d", start, count);
    LOCKED(queueChanged = 1);
}

FN(jint, GetRevSongSize)(ARGS) {
    int n;
    LOCKED(n = queueSize);
    logline("GetRevSongSize %d", n);
    return n;
}

/* 1 when the queue changed since the last call. */
FN(jint, GetRevListReceivedFlag)(ARGS) {
    int f;
    LOCKED(f = queueChanged; queueChanged = 0);
    logline("GetRevListReceivedFlag %d", f);
    return f;
}

/* Queue entry i, copied under the lock (all zero past the end). */
static Order entry(int i) {
    Order o;
    memset(&o, 0, sizeof o);
    LOCKED(if (i >= 0 && i < queueSize) o = queue[i]);
    return o;
}

#define ENTRY_INT(fname, field)                                                     \
    FN(jint, fname)(ARGS, jint i) {                                                 \
        Order o = entry(i);                                                         \
        logline(#fname " %d %d", i, o.field);                                       \
        return o.field;                                                             \
    }
ENTRY_INT(GetRevSongIndex, index)
ENTRY_INT(GetRevSongRandNum, rand)
ENTRY_INT(GetRevSongFlag, flag)

/* The user ID reads "<phone ID>.<nick name>"; ProFragment shows the part after the dot. */
#define ENTRY_STRING(fname, field)                                                  \
    FN(jstring, fname)(ARGS, jint i) {                                              \
        Order o = entry(i);                                                         \
        logline(#fname " %d %s", i, o.field);                                       \
        return str(env, o.field);                                                   \
    }
ENTRY_STRING(GetRevSongName, name)
ENTRY_STRING(GetRevSongUserID, user)

/* ----- playing ----- */

/* Msg_Play with the song number and name, then Msg_PlayStatus at time 0. */
static void play(JNIEnv *env, int index, const char *name, const char *singer) {
    LOCKED(startSong(name, singer));
    report(env, MSG_PLAY, index, name, "");
    report(env, MSG_PLAY_STATUS, 0, "Playing", "");
}

FN(void, PlayEx)(ARGS, jstring url) {
    char a[TXT], name[TXT], singer[TXT];
    copyString(env, url, a, sizeof a);
    lookupSong(env, a, name, singer);
    logline("PlayEx %s (%s)", a, name);
    play(env, atoi(a), name, singer);
}

/* Plays the first queued song and takes it off the queue, or stops. */
FN(void, NextSong)(ARGS) {
    Order o;
    char name[TXT] = "", singer[TXT] = "YouTube", idx[32];
    int next;
    memset(&o, 0, sizeof o);
    LOCKED(
        next = queueSize > 0;
        if (next) {
            o = queue[0];
            memmove(queue, queue + 1, (queueSize - 1) * sizeof(Order));
            queueSize--;
            queueChanged = 1;
        });
    snprintf(name, sizeof name, "%s", o.name);
    if (next && !o.flag) {
        snprintf(idx, sizeof idx, "%d", o.index);
        lookupSong(env, idx, name, singer);
    }
    logline("NextSong %s", next ? name : "(queue empty: stop)");
    if (next) {
        play(env, o.index, name, singer);
    } else {
        LOCKED(stopSong());
        report(env, MSG_PLAY_STATUS, 0, "Stopped", "");
    }
}

/* Toggles Playing and Pause; reports the status with the play time in seconds. */
FN(void, Pause)(ARGS) {
    char st[16];
    int t;
    LOCKED(
        if (isPlaying()) {
            playedBefore = playTime();
            strcpy(status, "Pause");
        } else if (!isStopped()) {
            runStart = now();
            strcpy(status, "Playing");
        }
        snprintf(st, sizeof st, "%s", status);
        t = (int) playTime());
    logline("Pause (now %s)", st);
    report(env, MSG_PLAY_STATUS, t, st, "");
}

FN(void, Stop)(ARGS) {
    logline("Stop");
    LOCKED(stopSong());
    report(env, MSG_PLAY_STATUS, 0, "Stopped", "");
}

static jstring current(JNIEnv *env, const char *what, const char *value) {
    char v[TXT];
    LOCKED(snprintf(v, sizeof v, "%s", value));
    logline("%s %s", what, v);
    return str(env, v);
}

#define CURRENT_FN(fname, var) \
    FN(jstring, fname)(ARGS) { return current(env, #fname, var); }
CURRENT_FN(GetCurrentSongName, songName)
CURRENT_FN(GetCurrentSingerName, singerName)

/* 1 once after each change of song (or stop). */
FN(jint, IfNeedUpdateLyric)(ARGS) {
    int f;
    LOCKED(f = needLyricUpdate; needLyricUpdate = 0);
    logline("IfNeedUpdateLyric %d", f);
    return f;
}

/* Lyric line n of the song, or with fromNow line n after the one being sung now (one line every
 * LYRIC_SECONDS, staying on the last); "" past the last line or when nothing plays. */
static jstring lyric(JNIEnv *env, const char *what, int n, int fromNow) {
    char v[2 * TXT] = "";
    LOCKED(
        if (!isStopped()) {
            int sung = (int) (playTime() / LYRIC_SECONDS);
            if (fromNow)
                n += sung < LYRIC_LINES ? sung : LYRIC_LINES - 1;
            if (n >= 0 && n < LYRIC_LINES)
                snprintf(v, sizeof v, "%s", lyrics[n]);
        });
    logline("%s %s", what, v);
    return str(env, v);
}

FN(jstring, GetLyricString)(ARGS, jint n) {
    char what[64];
    snprintf(what, sizeof what, "GetLyricString %d", n);
    return lyric(env, what, n, 0);
}

FN(jstring, GetLyricStringLine1)(ARGS) { return lyric(env, "GetLyricStringLine1", 0, 1); }
FN(jstring, GetLyricStringLine2)(ARGS) { return lyric(env, "GetLyricStringLine2", 1, 1); }

/* ----- sound and remote ----- */

static void setLevel(const char *what, int arg, int *level, int value) {
    int v = value < 0 ? 0 : value > 100 ? 100 : value;
    LOCKED(*level = v);
    logline("%s %d (now %d)", what, arg, v);
}

static int getLevel(const char *what, int *level) {
    int v;
    LOCKED(v = *level);
    logline("%s %d", what, v);
    return v;
}

/* Key and tempo run 0..100 in steps of 5, 50 being normal (PlayFragment shows (v - 50) / 5);
 * the phone sends steps of +1 or -1. The other levels run 0..100. */
#define SET(fname, var, value) \
    FN(void, fname)(ARGS, jint v) { setLevel(#fname, v, &var, value); }
#define GET(fname, var) \
    FN(jint, fname)(ARGS) { return getLevel(#fname, &var); }
SET(SetKey, key, key + 5 * v)
SET(SetTempo, tempo, tempo + 5 * v)
SET(SetVolume, volume, v)
SET(SetEcho, echo, v)
SET(SetMic1Volume, mic1, v)
SET(SetMic2Volume, mic2, v)
GET(GetKey, key)
GET(GetTempo, tempo)
GET(GetVolume, volume)
GET(GetEcho, echo)
GET(GetMic1Volume, mic1)
GET(GetMic2Volume, mic2)

/* The vocal button toggles the guide vocal. */
FN(void, SetVocal)(ARGS, jint v) {
    int on;
    LOCKED(vocal = !vocal; on = vocal);
    logline("SetVocal %d (vocal %s)", v, on ? "on" : "off");
}

/* The levels are always current here: nothing to fetch. */
FN(void, QueryVolInfo)(ARGS) { logline("QueryVolInfo"); }

/* Where an Extra_ command's value is kept: 51 remote key, 52 bass, 53 middle, 54 treble,
 * 55 vocal effect; NULL for another command. */
static int *extra(int command) {
    switch (command) {
        case 51: return &remoteKey;
        case 52: return &bass;
        case 53: return &middle;
        case 54: return &treble;
        case 55: return &vocalEffect;
        default: return NULL;
    }
}

/* Called as SendExtraCommand(command, value): the Extra_ command ID comes first. */
FN(void, SendExtraCommand)(ARGS, jint command, jint value) {
    int *p = extra(command);
    if (p != NULL)
        LOCKED(*p = value);
    logline("SendExtraCommand %d %d%s", command, value, p ? "" : " (unknown command)");
}

FN(jint, GetExtraCommandValue)(ARGS, jint command) {
    int *p = extra(command), v = 0;
    if (p != NULL)
        LOCKED(v = *p);
    logline("GetExtraCommandValue %d %d", command, v);
    return v;
}

/* ----- recordings: the box holds none ----- */

FN(void, QueryCommandRecListCount)(ARGS) { logline("QueryCommandRecListCount"); }
FN(void, QueryCommandRecListInfo)(ARGS, jint start, jint end) {
    logline("QueryCommandRecListInfo %d %d", start, end);
}
FN(jint, GetRecListCount)(ARGS) { logline("GetRecListCount 0"); return 0; }
