package com.belnolia.MegavisionForeign.info;

public class ServerInformation {

  private String ServerName;
  private String ServerIP;

  /**
   * The second argument is named as an address but is stored as ServerIP and returned by
   * getServerIP.
   */
  public ServerInformation(String psServerName, String psServerAddress) {
    this.ServerName = psServerName;
    this.ServerIP = psServerAddress;
  }

  public String getServerName() {
    return ServerName;
  }

  public void setServerName(String strServerName) {
    this.ServerName = strServerName;
  }

  public String getServerIP() {
    return ServerIP;
  }

  public void setServerIP(String strServerIP) {
    this.ServerIP = strServerIP;
  }
}
