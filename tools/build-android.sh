#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project root: unpacks the AARs, makes R and the resource
# package with Debian's aapt, builds the box stand-in's JNI library and writes Robolectric's config.
set -e
T=target
rm -rf $T/aar $T/gen-r
mkdir -p $T/aar $T/gen-r $T/native $T/classes $T/test-classes/com/android/tools
for f in $T/aar-files/*.aar; do n=$(basename $f .aar); unzip -qo $f -d $T/aar/$n; done
for d in $T/aar/*; do
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
done
for f in $T/aar-test/*.aar; do unzip -p $f classes.jar > $T/aar-test/classes.jar; unzip -qo $T/aar-test/classes.jar -d $T/test-classes; done
find $T/aar -path '*/res/values*' -name '*.xml' -exec perl -0pi -e 's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]+")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]+")/<attr $1/g' {} +
find $T/aar -path '*/res/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
S=""
for n in material-1.4.0 appcompat-1.3.1 appcompat-resources-1.3.1 constraintlayout-2.0.1 coordinatorlayout-1.1.0 recyclerview-1.1.0 cardview-1.0.0 viewpager2-1.0.0 fragment-1.3.6 activity-1.2.4 transition-1.2.0 drawerlayout-1.0.0 dynamicanimation-1.0.0 vectordrawable-animated-1.1.0 vectordrawable-1.1.0 viewpager-1.0.0 customview-1.0.0 lifecycle-runtime-2.3.1 lifecycle-viewmodel-2.3.1 savedstate-1.1.0 core-1.5.0 roundedimageview-2.3.0 xutils-3.8.5; do
  [ -d $T/aar/$n/res ] && S="$S -S $T/aar/$n/res"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/gen-r -F $T/resources.ap_ \
  --extra-packages androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.coordinatorlayout:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.savedstate:androidx.transition:androidx.viewpager2:com.google.android.material:com.makeramen.roundedimageview
gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o $T/native/libCooKaraClientLib.so stubs/cookara/*.c -lsqlite3 -lcrypto -lpthread
P=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.belnolia.MegavisionForeign\n' \
  $P/src/main/AndroidManifest.xml $P/$T/resources.ap_ $P/src/main/assets > $T/test-classes/com/android/tools/test_config.properties
