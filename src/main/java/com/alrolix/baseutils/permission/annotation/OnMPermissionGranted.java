/*
 * Lets a method carry one int that stays readable through reflection while the app runs.
 */
package com.alrolix.baseutils.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 自定义Annotation注解
 */
@Retention(RetentionPolicy.RUNTIME) //注解保留级别为run_time
@Target({ElementType.METHOD})   //该注解用于方法上
public @interface OnMPermissionGranted {

    // There is no default, so every use must supply a number.
    int value();

}
