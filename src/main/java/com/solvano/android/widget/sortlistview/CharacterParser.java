/*
 * Turns a string into pinyin one char at a time through a single shared instance. The instance's
 * output format is set once in the private constructor and only read afterwards.
 */
package com.solvano.android.widget.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

/**
 * Spells Chinese text in pinyin (lower case, no tones); other characters stay as they are.
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();
	private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
	}

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String chs) {
		StringBuilder sb = new StringBuilder();
		// A null chs throws here, and an empty string gives an empty result.
		for (char c : chs.toCharArray()) {
			String[] spellings = null;
			try {
				// pinyin4j returns null for chars it has no reading for, and any exception is
				// swallowed, so both cases keep the char. Where a char has several readings, only
				// the first is used.
				spellings = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				// not a character pinyin4j can spell
			}
			sb.append(spellings != null && spellings.length > 0 ? spellings[0] : String.valueOf(c));
		}
		return sb.toString();
	}
}
