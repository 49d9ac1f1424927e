package rd.ifscmicrcodes.model;

import java.io.Serializable;

/**
 * Plain holder for bank, IFSC and MICR strings; each stays null until its setter is called.
 */
public class AppItem implements Serializable {
    private String bank;
    private String ifsc;
    private String micr;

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

}
