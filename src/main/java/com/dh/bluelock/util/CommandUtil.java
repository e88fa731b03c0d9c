/*
 * Builds the board's set-time frame through CommandBuilder.frame and sends the month one-based, so
 * month0 0 goes out as 1.
 */
package com.dh.bluelock.util;

/**
 * The set-time frame (type 7E): the key, the password and the clock (month from 0, hour of day).
 */
public final class CommandUtil {

	private CommandUtil() {
	}

	public static String buildSetTimeCommand(String key, String password, int year, int month0, int day, int hour,
			int minute, int second) {
		return CommandBuilder.frame("7E", key, password, year, month0 + 1, day, hour, minute, second);
	}
}
