package app.account2;

public class OpenAccount {
    public String thirdPlat;
    public String openId;
    public String unionId;
}
