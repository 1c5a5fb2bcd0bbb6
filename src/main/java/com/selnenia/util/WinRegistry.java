package com.selnenia.util;

import java.lang.reflect.InvocationTargetException;

import com.sun.jna.Platform;
import com.sun.jna.platform.win32.Advapi32Util;
import com.sun.jna.platform.win32.Win32Exception;
import com.sun.jna.platform.win32.WinReg;

/**
 * Reads the Windows registry. Where there is no registry, values read as null and keys do not exist.
 */
public class WinRegistry {
	public static final int HKEY_LOCAL_MACHINE = -2147483646;

	private WinRegistry() {
	}

	/**
	 * @return the string value, or null if the key, the value or the registry is missing
	 */
	public static String readString(int hkey, String key, String valueName)
			throws IllegalAccessException, InvocationTargetException {
		if (!Platform.isWindows()) {
			return null;
		}
		try {
			return Advapi32Util.registryGetStringValue(new WinReg.HKEY(hkey), key, valueName);
		} catch (Win32Exception e) {
			return null;
		}
	}

	public static boolean keyExists(int hkey, String key) {
		if (!Platform.isWindows()) {
			return false;
		}
		try {
			return Advapi32Util.registryKeyExists(new WinReg.HKEY(hkey), key);
		} catch (Win32Exception e) {
			return false;
		}
	}
}
