/*
 * Marks a no-argument method that EasyPermissions runs by reflection once every permission of
 * request code value is granted.
 */
package cn.com.solrinix.qualanix.easypro;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记在请求码 value 的权限全部授予后再次调用的方法
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
