/*
 * Pairs a server name with an IP address string, both set at construction and replaceable
 * afterwards; the address is kept as text and its format is never checked.
 */
package com.belnolia.MegavisionForeign.info;

public class ServerInformation {

  private String ServerName;
  private String ServerIP;

  public ServerInformation(String serverName, String serverIP) {
    this.ServerName = serverName;
    this.ServerIP = serverIP;
  }

  public String getServerName() {
    return ServerName;
  }

  public void setServerName(String serverName) {
    this.ServerName = serverName;
  }

  public String getServerIP() {
    return ServerIP;
  }

  public void setServerIP(String serverIP) {
    this.ServerIP = serverIP;
  }
}
