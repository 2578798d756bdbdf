/*
 * Stand-in for ShareSDK's Email platform (e-mail); its client is not installed here.
 */
package cn.sharesdk.system.email;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = "Email";

    public Email() {
        super(NAME);
    }
}
