package br.com.dordazo.bee.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.orm.SugarRecord;
import com.orm.query.Select;

/**
 * Local record of the signed-in user; only one is stored at a time. Read from the login response
 * ("beeUser") and sent back by the login update; unknown JSON fields are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User extends SugarRecord {

    private long guid;
    private String name;
    private String email;
    /**
     * The phone number, digits only; it is the login name.
     */
    private String login;
    private String password;
    private String cpfCnpj;
    private UserType type;
    private String pushRegistrationId;

    public User() {
    }

    public long getGuid() {
        return guid;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public UserType getType() {
        return type;
    }

    public void setType(UserType type) {
        this.type = type;
    }

    public String getPushRegistrationId() {
        return pushRegistrationId;
    }

    public void setPushRegistrationId(String pushRegistrationId) {
        this.pushRegistrationId = pushRegistrationId;
    }

    /**
     * Returns the stored user, or null when nobody is signed in or signing up.
     */
    public static User getUser() {
        return Select.from(User.class).first();
    }
}
