package com.jalredex.chat.emjoy;

import com.jalredex.chat.R;

/**
 * The small emoji of the chat keyboard: 38 names, each written in the text as "[name]", and the
 * drawable at the same index. EmjoyPagerAdapter shows them 18 to a page (18, 18, 2), so both
 * arrays keep this length and order.
 */
public class EmjoyData {

	public static String[] emjoysStr = {
			"[微笑]", "[撇嘴]", "[色]", "[发呆]", "[得意]", "[流泪]",
			"[害羞]", "[闭嘴]", "[睡]", "[大哭]", "[尴尬]", "[发怒]",
			"[调皮]", "[呲牙]", "[惊讶]", "[难过]", "[酷]", "[冷汗]",
			"[抓狂]", "[吐]", "[偷笑]", "[可爱]", "[白眼]", "[傲慢]",
			"[饥饿]", "[困]", "[惊恐]", "[流汗]", "[憨笑]", "[大兵]",
			"[奋斗]", "[咒骂]", "[疑问]", "[嘘]", "[晕]", "[折磨]",
			"[衰]", "[骷髅]"
	};

	public static int[] resId = {
			R.drawable.emjoy_1, R.drawable.emjoy_2, R.drawable.emjoy_3, R.drawable.emjoy_4, R.drawable.emjoy_5,
			R.drawable.emjoy_6, R.drawable.emjoy_7, R.drawable.emjoy_8, R.drawable.emjoy_9, R.drawable.emjoy_10,
			R.drawable.emjoy_11, R.drawable.emjoy_12, R.drawable.emjoy_13, R.drawable.emjoy_14, R.drawable.emjoy_15,
			R.drawable.emjoy_16, R.drawable.emjoy_17, R.drawable.emjoy_18, R.drawable.emjoy_19, R.drawable.emjoy_20,
			R.drawable.emjoy_21, R.drawable.emjoy_22, R.drawable.emjoy_23, R.drawable.emjoy_24, R.drawable.emjoy_25,
			R.drawable.emjoy_26, R.drawable.emjoy_27, R.drawable.emjoy_28, R.drawable.emjoy_29, R.drawable.emjoy_30,
			R.drawable.emjoy_31, R.drawable.emjoy_32, R.drawable.emjoy_33, R.drawable.emjoy_34, R.drawable.emjoy_35,
			R.drawable.emjoy_36, R.drawable.emjoy_37, R.drawable.emjoy_38
	};
}
