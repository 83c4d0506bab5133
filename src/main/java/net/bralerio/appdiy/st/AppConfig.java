/*
 * Holds one app-wide mutable int, starting at -1.
 */
package net.bralerio.appdiy.st;

public class AppConfig {
	
    public static int GLOBAL_IMAGE = -1;
}
