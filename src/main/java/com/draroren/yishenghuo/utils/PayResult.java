/*
 * Splits the raw text on semicolons and keeps what lies between "resultStatus={" and that item's
 * last "}". resultStatus stays null when no item matches.
 */
package com.draroren.yishenghuo.utils;

/** Parses the payment result text "resultStatus={9000};memo={...};result={...}". */
public class PayResult {

	public String resultStatus;

	public PayResult(String raw) {
		for (String item : raw.split(";")) {
			if (item.startsWith("resultStatus={")) {
				resultStatus = item.substring("resultStatus={".length(), item.lastIndexOf("}"));
			}
		}
	}
}
