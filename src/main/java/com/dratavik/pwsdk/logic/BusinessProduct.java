/*
 * Sends one request per call and turns the JSON reply into a response bean. request takes the HTTP
 * method and URL from the LogicEnum constant, builds a form body from the request bean's fields by
 * reflection, and hands the request to AsyncHttp with a BPRequestListener. That listener parses
 * the reply through parseResponse and forwards start, success and failure to callbackHandler,
 * which must be set before request is called.
 */
package com.dratavik.pwsdk.logic;

import android.os.Message;

import com.dratavik.pwsdk.PWSDK;
import com.dratavik.pwsdk.asynchttp.AsyncHttp;
import com.dratavik.pwsdk.asynchttp.HttpMethod;
import com.dratavik.pwsdk.asynchttp.listener.AsyncHttpJsonObjectListener;
import com.dratavik.pwsdk.util.FieldUtil;
import com.dratavik.pwsdk.util.LogicUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessProduct implements BusinessInterface {
	
	/**
	 * Every BPRequestListener callback reads this field, so a null value makes the callback throw
	 * a NullPointerException.
	 */
	protected RequestCallbackHandler callbackHandler;

	public final void setCallbackHandler(RequestCallbackHandler callbackHandler) {
		this.callbackHandler = callbackHandler;
	}
	
	/**
	 * Only the POST branch attaches requestData; a GET request goes to the bare URL and ignores
	 * it.
	 */
	public final void request(LogicEnum logicEnum, Object requestData) {
		HttpMethod httpMethod = logicEnum.getHttpMethod();
		HttpRequest request = null;
		if (HttpMethod.POST == httpMethod) {
			String url = LogicUtil.getUrl4Index(logicEnum.getIndex(), PWSDK.getDebugMode());
			HttpPost httppost = new HttpPost(url);
			if(requestData!=null){
				try {
					// Each field of the request bean becomes one UTF-8 form pair; for example, a
					// CommonRequestBean with safecode "abc" gives the body safecode=abc.
					UrlEncodedFormEntity entity = new UrlEncodedFormEntity(buildParams(requestData), "UTF-8");
					httppost.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			
			// reads the request body back into a buffer
			byte[] b = new byte[1024];
			if (httppost.getEntity() != null) {
				try {
					InputStream in = httppost.getEntity().getContent();
					
					int i;
					int j=0;
					while(j < b.length && (i=in.read())!=-1) {
						b[j] = (byte) i;  
						j++;
					}  
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			request = httppost;
		} else if (HttpMethod.GET == httpMethod) {
			String url = LogicUtil.getUrl4Index(logicEnum.getIndex(), PWSDK.getDebugMode());
			HttpGet httpGet = new HttpGet(url);
			request = httpGet;
		}
		// The listener keeps the constant so that the reply is parsed into that constant's
		// response class.
		AsyncHttp.execute(logicEnum.name(), request, new BPRequestListener(logicEnum));
	}
	
	/**
	 * Creates an instance of clazz and fills each of its fields, inherited ones included, from the
	 * JSON key with the same name. Keys that are absent or JSON null leave the field at its
	 * default. Any reflection or JSON failure, including a NumberFormatException from a bad
	 * number, is printed and returns null instead of a partial bean.
	 */
	@SuppressWarnings("rawtypes")
	protected final Object parseResponse(String content, Class<?> clazz, Object parentInstance) {
		try {
			Object instance;
			int modifier = -1;
			// A member class is built from its first constructor. A non-static one also takes
			// parentInstance as its enclosing instance, and a private one is reached by making its
			// first declared constructor accessible.
			if (clazz.isMemberClass()) {
				modifier = clazz.getModifiers();
				if (Modifier.isPrivate(modifier)) {
					Constructor[] declaredConstructor = clazz.getDeclaredConstructors();
					declaredConstructor[0].setAccessible(true);
					instance = Modifier.isStatic(modifier) ? declaredConstructor[0].newInstance()
							: declaredConstructor[0].newInstance(parentInstance);
				} else if (Modifier.isStatic(modifier)) {
					instance = clazz.getConstructors()[0].newInstance();
				} else {
					instance = clazz.getConstructors()[0].newInstance(parentInstance);
				}
			} else {
				instance = clazz.newInstance();
			}
			if (instance != null) {
				JSONObject jo = new JSONObject(content);
				Field[] fields = FieldUtil.getAllFields(clazz);
				for (int i = 0; i < fields.length; i++) {
					Field field = fields[i];
					field.setAccessible(true);
					String fieldName = field.getName();
					Object valueObject = jo.opt(fieldName);
					// An array field must be declared with a type argument such as List<Item>,
					// because the first type argument decides how each element is read.
					if (valueObject instanceof JSONArray) {
						JSONArray jArray = (JSONArray) valueObject;
						ParameterizedType parameterizedType = (ParameterizedType) field.getGenericType();
						Class clazz2 = (Class) parameterizedType.getActualTypeArguments()[0];
						List<Object> values = new ArrayList<Object>();
						for (int j = 0; j < jArray.length(); j++) {
							// Elements of a primitive class or a class whose name contains String
							// are stored as the raw JSON value. Elements of any other class are
							// parsed recursively from the element's text, with the new instance as
							// their enclosing instance.
							if (clazz2.isPrimitive() 
									|| clazz2.getName().contains("String")) {
								values.add(jArray.opt(j));
							} else {
								values.add(parseResponse(jArray.optString(j), clazz2, instance));
							}
						}
						field.set(instance, values);
					} else if (valueObject != null && valueObject != JSONObject.NULL){
						// The type name is matched by substring in this order; for example, a
						// field of type int receives Integer.valueOf("42") for the JSON value 42,
						// and a type that matches none receives the raw JSON value.
						String fieldType = field.getType().getName();
						String valueStr = String.valueOf(valueObject);
						if (fieldType.contains("String")) {
							field.set(instance, valueStr);
						} else if (fieldType.contains("int")) {
							field.set(instance, Integer.valueOf(valueStr));
						} else if (fieldType.contains("double")) {
							field.set(instance, Double.valueOf(valueStr));
						} else if (fieldType.contains("float")) {
							field.set(instance, Float.valueOf(valueStr));
						} else if (fieldType.contains("long")) {
							field.set(instance, Long.valueOf(valueStr));
						} else {
							field.set(instance, valueObject);
						}
					}
				}
			}
			return instance;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected class BPRequestListener extends AsyncHttpJsonObjectListener {
		
		private LogicEnum logicEnum;
		
		public BPRequestListener(LogicEnum logicEnum) {
			super();
			this.logicEnum = logicEnum;
		}

		@Override
		public final void onSuccess(Object result) {
			// The cast assumes the base listener delivers a JSONObject; it is turned back into
			// text because parseResponse starts from a string.
			JSONObject jo = (JSONObject) result;
			Message msg = callbackHandler.obtainMessage();
			// msg.obj holds the parsed bean, or null if parsing failed, and it reaches the
			// handler's handleMessage through the normal message queue.
			msg.obj = parseResponse(jo.toString(), logicEnum.getResponseClass(), null);
			callbackHandler.sendMessage(msg);
		}
		
		@Override
		public final void onFailure(Throwable error) {
			// Every failure is reported with status -1 and the throwable's message.
			callbackHandler.onFailure(-1, error.getMessage());
		}
		
		@Override
		public final void onStart() {
			callbackHandler.onStart();
		}
	}
	
	/**
	 * Turns each field of o into a name/value pair, including inherited and static fields. A null
	 * field, or one whose value cannot be read, is sent as the text "null". A null o gives an
	 * empty list.
	 */
	private static List<NameValuePair> buildParams(Object o) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (o != null) {
			Field[] fields = FieldUtil.getAllFields(o.getClass());
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				field.setAccessible(true);
				String fieldName = field.getName();
				Object obj = null;
				try {
					obj = field.get(o);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				params.add(new BasicNameValuePair(fieldName, String.valueOf(obj)));
			}
		}
		return params;
	}

}
