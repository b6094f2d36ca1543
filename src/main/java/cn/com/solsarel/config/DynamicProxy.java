/*
 * init has an empty body, so calling it has no effect.
 */
package cn.com.solsarel.config;

public class DynamicProxy {
	public static void init() {
		
	}
}
