package se.obteza.humlan.database.sy;

/**
 * Whether a user must confirm the login with a code (two-factor
 * authentication), and where the code can be sent.
 */
public class Sy2FACon {

    private boolean need2FA;
    private String email;
    private String phone;

    public boolean isNeed2FA() {
        return need2FA;
    }

    public void setNeed2FA(boolean need2FA) {
        this.need2FA = need2FA;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
