/*
 * Input filter for the domain field of LoginParamsDialog that allows only digits, '-' and '.'.
 */
package com.solleza.AR1.dialog;

import android.text.InputFilter;
import android.text.Spanned;

class DigitInputFilter implements InputFilter{
	final LoginParamsDialog owner;
	
	DigitInputFilter(LoginParamsDialog d){
		owner = d;
	}
	
	@Override public CharSequence filter(CharSequence source, int start, int end, 
			Spanned dest, int dstart, int dend){
		// One bad character rejects the whole inserted chunk by returning "". For example, pasting
		// "12a" inserts nothing, while "1.2" passes because null keeps the input unchanged.
		for (int i=start;i<end;i++){
			if ((!Character.isDigit(source.charAt(i))) 
			&& (source.charAt(i)!='-') && (source.charAt(i) != '.')) return "";
			
		}		
		return null;
	}
}
