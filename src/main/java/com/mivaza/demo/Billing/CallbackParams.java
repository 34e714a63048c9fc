/*
 * Holds the Unity target object name and method name for one pending callback.
 */
package com.mivaza.demo.Billing;

public class CallbackParams {
	private String objectName = null;
	private String methodName = null;
	public CallbackParams(String objectName, String methodName){
		this.objectName = objectName;
		this.methodName = methodName;
	}
	public String GetMethodName(){
		return this.methodName;
	}
	public String GetObjectName(){
		return this.objectName;
	}
	/**
	 * Only null fails; empty names still count as valid.
	 */
	public boolean IsValid(){
		return objectName != null && methodName != null;
	}
	@Override
	public String toString(){
		// The parts have no separator between them, for example "objectName:Shopmethod:OnBuy".
		return "objectName:" + objectName + "method:" + methodName;
	}
}
