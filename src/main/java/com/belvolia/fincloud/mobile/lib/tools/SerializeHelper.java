/*
 * Builds ParameterizedType objects by hand so generic types such as List<T>, or an outer type
 * wrapping List<T>, can be described at runtime, with getSubListType delegating to
 * getParameterizedType, which creates ParameterizedTypeImpl instances. objToMap separately
 * flattens an object into a map from field names to values using reflection.
 */
package com.belvolia.fincloud.mobile.lib.tools;

import com.belvolia.fincloud.mobile.lib.app.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerializeHelper {

	/**
	 * 获取泛型Type
	 * 
	 * @param rawType Type
	 * @param typeArg Type
	 * @return Type
	 */
	public static Type getParameterizedType(final Type rawType, Type typeArg) {
		return new ParameterizedTypeImpl(rawType, new Type[] { typeArg });
	}

	/**
	 * 获取泛型Type
	 * 
	 * @param ownerType Type
	 * @param rawType Type
	 * @param typeArg Type
	 * @return Type
	 */
	public static Type getParameterizedType(Type ownerType,
			final Type rawType, Type typeArg) {
		// The argument named ownerType becomes the raw type of the outer result, not its owner, so
		// the result has the shape ownerType<rawType<typeArg>>.
		ParameterizedTypeImpl item = new ParameterizedTypeImpl(rawType,
				new Type[] { typeArg });
		return new ParameterizedTypeImpl(ownerType, new Type[] { item });
	}

	/**
	 * 返回List<T>的Type
	 * 
	 * @param typeArg
	 * @return
	 */
	public static Type getSubListType(Type typeArg) {
		return getParameterizedType(List.class, typeArg);
	}

	/**
	 * 返回Type的List
	 * 
	 * @param listType Type
	 * @param typeArg Type
	 * @return Type
	 */
	public static Type getSubListType(Type listType, Type typeArg) {
		// For example, Foo.class and Bar.class give a type describing Foo<List<Bar>>.
		return getParameterizedType(listType, List.class, typeArg);
	}

	/**
	 * Null gives null and a Map is returned as the same instance; otherwise only fields declared
	 * on the runtime class itself are read, static ones included and inherited ones left out. An
	 * IllegalAccessException stops the loop and returns the entries read so far, and the HashMap
	 * keeps no field order.
	 */
	public static Map<String, Object> objToMap(Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof Map) {
			try {
				return (Map<String, Object>)obj;
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
		}

		Map<String, Object> map = new HashMap<String, Object>();
		Object value;
		Class<?> clazz = obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		try {
			for (Field field : fields) {
				field.setAccessible(true);
				value = field.get(obj);
				map.put(field.getName(), value);
			}
		} catch (IllegalAccessException e) {
			LogUtil.e(e.getMessage());
		}
		return map;
	}

	/**
	 * The owner type is always null, and getActualTypeArguments hands out the stored array itself,
	 * so changing it changes this type.
	 */
	public static class ParameterizedTypeImpl implements ParameterizedType {
		private final Type[] actualTypeArguments;
		private final Type rawType;
		private final Type ownerType = null;

		public ParameterizedTypeImpl(Type rawType, Type[] actualTypeArguments) {
			this.rawType = rawType;
			this.actualTypeArguments = actualTypeArguments;
		}

		@Override
		public Type[] getActualTypeArguments() {
			return actualTypeArguments;
		}

		@Override
		public Type getOwnerType() {
			return ownerType;
		}

		@Override
		public Type getRawType() {
			return rawType;
		}
	}
}
