/*
 * Orders brand shops by their letters field: equal letters tie, "@" sorts before any other value,
 * "#" after any other value, and the rest follow String.compareTo.
 */
package com.im.doc.sharedentist.my;

import com.im.doc.sharedentist.bean.BrandShop;

import java.util.Comparator;

public class MallShopPinyinComparator implements Comparator<BrandShop> {

	@Override
	public int compare(BrandShop o1, BrandShop o2) {
		//@排最前，#排最后
		if (o1.letters.equals(o2.letters)) {
			return 0;
		} else if (o1.letters.equals("@") || o2.letters.equals("#")) {
			return -1;
		} else if (o1.letters.equals("#") || o2.letters.equals("@")) {
			return 1;
		} else {
			return o1.letters.compareTo(o2.letters);
		}
	}
	
}
