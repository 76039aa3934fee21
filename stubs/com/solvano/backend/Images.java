package com.solvano.backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/**
 * STAND-IN pictures for the shop backend replacement: a plain solid placeholder for every catalogue
 * picture (its colour taken from the path, so pictures tell apart), and the registration image code
 * drawn in a small built-in digit font.
 */
final class Images {

	/** 3x5 bitmaps of the digits 0-9, one row per 3 bits. */
	private static final int[][] DIGITS = {
			{ 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 }, { 7, 1, 7, 1, 7 }, { 5, 5, 7, 1, 1 },
			{ 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 }, { 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	static byte[] placeholder(String path) {
		int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
		BufferedImage image = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 160; y++) {
			for (int x = 0; x < 160; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		return png(image);
	}

	static byte[] code(String code) {
		int scale = 6, w = (code.length() * 4 + 1) * scale, h = 7 * scale;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				image.setRGB(x, y, 0xffffff);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			char c = code.charAt(i);
			if (c < '0' || c > '9') {
				continue;
			}
			int[] rows = DIGITS[c - '0'];
			for (int r = 0; r < 5; r++) {
				for (int b = 0; b < 3; b++) {
					if ((rows[r] >> (2 - b) & 1) == 1) {
						for (int dy = 0; dy < scale; dy++) {
							for (int dx = 0; dx < scale; dx++) {
								image.setRGB(((i * 4 + 1 + b) * scale) + dx, (r + 1) * scale + dy, 0x1a3c8c);
							}
						}
					}
				}
			}
		}
		return png(image);
	}

	private static byte[] png(BufferedImage image) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
