/*
 * Collects a class's own fields followed by all inherited ones. It walks the superclasses
 * recursively and stops at a class whose simple name contains "Object".
 */
package com.dratavik.pwsdk.util;

import java.lang.reflect.Field;
import java.util.Arrays;

public class FieldUtil {

	/**
	 * @param clazz 获取某一个类的所有字段（继承）
	 */
	public static Field[] getAllFields(Class<?> clazz) {
		Field[] declaredFields = clazz.getDeclaredFields();
		
		Field[] superFields = new Field[] {};
		Class<?> superClass = clazz.getSuperclass();
		if (superClass != null && !superClass.getSimpleName().contains("Object")) {
			superFields = getAllFields(superClass);
		}
		
		// For example, GetParkDetailRespBean gives popoHTML first, then the fields of
		// CommonResponseBean.
		Field[] fields = Arrays.copyOf(declaredFields, declaredFields.length + superFields.length);
		System.arraycopy(superFields, 0, fields, declaredFields.length, superFields.length);
		
		return fields;
	}
	
}
