package com.velrodor.common.sandbox.annotion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SAF可使用的参数
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SAFField {
    /**
     * 字段名称
     *
     * @return 字段名称
     */
    String value();
}
