package rd.ifscmicrcodes.model;

import java.io.Serializable;

/**
 * Plain holder for bank, IFSC and MICR strings, and for an app of the products feed (name, icon
 * URL, store URL); each stays null until its setter is called.
 */
public class AppItem implements Serializable {
    private String bank;
    private String ifsc;
    private String micr;
    private String appName;
    private String appImgUrl;
    private String appPlayUrl;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getMicr() {
        return micr;
    }

    public void setMicr(String micr) {
        this.micr = micr;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImgUrl() {
        return appImgUrl;
    }

    public void setAppImgUrl(String appImgUrl) {
        this.appImgUrl = appImgUrl;
    }

    public String getAppPlayUrl() {
        return appPlayUrl;
    }

    public void setAppPlayUrl(String appPlayUrl) {
        this.appPlayUrl = appPlayUrl;
    }

}
