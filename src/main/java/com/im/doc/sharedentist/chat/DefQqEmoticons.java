/*
 * Builds, once at class load, a fixed table from bracketed emoticon tags to drawable resource ids.
 * Callers look up a tag as written in message text to get the image to draw. A tag not in the
 * table makes get return null, so the result must be checked before unboxing to int. Because the
 * map is filled in a static initializer, every reader after class initialization sees the complete
 * table.
 */
package com.im.doc.sharedentist.chat;

import com.im.doc.sharedentist.R;

import java.util.HashMap;

public class DefQqEmoticons {
    /**
     * final fixes only the reference. Any caller can still add or remove entries, and a HashMap
     * iterates in no particular order, not in the insertion order below.
     */
    public static final  HashMap<String,Integer> sQqEmoticonHashMap;
    static {
        sQqEmoticonHashMap = new HashMap<>();
        // Keys include the square brackets, so a lookup must pass the whole tag. A repeated key in
        // a later put would silently replace the earlier drawable.
        sQqEmoticonHashMap.put("[龇牙]", R.drawable.ziya);
        sQqEmoticonHashMap.put("[调皮]", R.drawable.tiaopi);
        sQqEmoticonHashMap.put("[流汗]", R.drawable.liuhan);
        sQqEmoticonHashMap.put("[偷笑]", R.drawable.touxiao);
        sQqEmoticonHashMap.put("[再见]", R.drawable.zaijian);
        sQqEmoticonHashMap.put("[敲打]", R.drawable.qiaoda);
        sQqEmoticonHashMap.put("[擦汗]", R.drawable.caihan);
        sQqEmoticonHashMap.put("[猪头]", R.drawable.zhutou);
        sQqEmoticonHashMap.put("[玫瑰]", R.drawable.meigui);
        sQqEmoticonHashMap.put("[流泪]", R.drawable.liulei);
        sQqEmoticonHashMap.put("[大哭]", R.drawable.daku);
        sQqEmoticonHashMap.put("[嘘]", R.drawable.xu);
        sQqEmoticonHashMap.put("[酷]", R.drawable.ku);
        sQqEmoticonHashMap.put("[抓狂]", R.drawable.zhuakuang);
        sQqEmoticonHashMap.put("[委屈]", R.drawable.weiqu);
        sQqEmoticonHashMap.put("[便便]", R.drawable.bianbian);
        sQqEmoticonHashMap.put("[炸弹]", R.drawable.zhadan);
        sQqEmoticonHashMap.put("[菜刀]", R.drawable.caidao);
        sQqEmoticonHashMap.put("[可爱]", R.drawable.keai);
        sQqEmoticonHashMap.put("[色]", R.drawable.se);
        sQqEmoticonHashMap.put("[害羞]", R.drawable.haixiu);
        sQqEmoticonHashMap.put("[得意]", R.drawable.deyi);
        sQqEmoticonHashMap.put("[吐]", R.drawable.tu);
        sQqEmoticonHashMap.put("[微笑]", R.drawable.weixiao);
        sQqEmoticonHashMap.put("[怒]", R.drawable.nu);
        sQqEmoticonHashMap.put("[尴尬]", R.drawable.ganga);
        sQqEmoticonHashMap.put("[惊恐]", R.drawable.jingkong);
        sQqEmoticonHashMap.put("[冷汗]", R.drawable.lenghan);
        sQqEmoticonHashMap.put("[爱心]", R.drawable.aixin);
        sQqEmoticonHashMap.put("[示爱]", R.drawable.shiai);
        sQqEmoticonHashMap.put("[白眼]", R.drawable.baiyan);
        sQqEmoticonHashMap.put("[傲慢]", R.drawable.aoman);
        sQqEmoticonHashMap.put("[难过]", R.drawable.nanguo);
        sQqEmoticonHashMap.put("[惊讶]", R.drawable.jingya);
        sQqEmoticonHashMap.put("[疑问]", R.drawable.yiwen);
        sQqEmoticonHashMap.put("[困]", R.drawable.kun);
        sQqEmoticonHashMap.put("[么么哒]", R.drawable.memeda);
        sQqEmoticonHashMap.put("[憨笑]", R.drawable.hanxiao);
        sQqEmoticonHashMap.put("[爱情]", R.drawable.aiqing);
        sQqEmoticonHashMap.put("[衰]", R.drawable.suai);
        sQqEmoticonHashMap.put("[撇嘴]", R.drawable.piezui);
        sQqEmoticonHashMap.put("[阴险]", R.drawable.yingxian);
        sQqEmoticonHashMap.put("[奋斗]", R.drawable.fendou);
        sQqEmoticonHashMap.put("[发呆]", R.drawable.fadai);
        sQqEmoticonHashMap.put("[右哼哼]", R.drawable.youhengheng);
        sQqEmoticonHashMap.put("[抱抱]", R.drawable.baobao);
        sQqEmoticonHashMap.put("[坏笑]", R.drawable.huaixiao);
        sQqEmoticonHashMap.put("[飞吻]", R.drawable.feiwen);
        sQqEmoticonHashMap.put("[鄙视]", R.drawable.bishi);
        sQqEmoticonHashMap.put("[晕]", R.drawable.yun);
        sQqEmoticonHashMap.put("[大兵]", R.drawable.dabing);
        sQqEmoticonHashMap.put("[可怜]", R.drawable.kelian);
        sQqEmoticonHashMap.put("[强]", R.drawable.qiang);
        sQqEmoticonHashMap.put("[弱]", R.drawable.ruo);
        sQqEmoticonHashMap.put("[握手]", R.drawable.woshou);
        sQqEmoticonHashMap.put("[胜利]", R.drawable.shengli);
        sQqEmoticonHashMap.put("[抱拳]", R.drawable.baoquan);
        sQqEmoticonHashMap.put("[凋谢]", R.drawable.diaoxie);
        sQqEmoticonHashMap.put("[米饭]", R.drawable.mifan);
        sQqEmoticonHashMap.put("[蛋糕]", R.drawable.dangao);
        sQqEmoticonHashMap.put("[西瓜]", R.drawable.xigua);
        sQqEmoticonHashMap.put("[啤酒]", R.drawable.pijiu);
        sQqEmoticonHashMap.put("[瓢虫]", R.drawable.piaochong);
        sQqEmoticonHashMap.put("[勾引]", R.drawable.gouying);
        // Matching is exact and case-sensitive: "[OK]" maps to R.drawable.ok, while "[ok]" or "OK"
        // without brackets finds nothing.
        sQqEmoticonHashMap.put("[OK]", R.drawable.ok);
        sQqEmoticonHashMap.put("[爱你]", R.drawable.aini);
        sQqEmoticonHashMap.put("[咖啡]", R.drawable.kafei);
        sQqEmoticonHashMap.put("[月亮]", R.drawable.yueliao);
        sQqEmoticonHashMap.put("[刀]", R.drawable.dao);
        sQqEmoticonHashMap.put("[发抖]", R.drawable.fadou);
        sQqEmoticonHashMap.put("[差劲]", R.drawable.chajing);
        sQqEmoticonHashMap.put("[拳头]", R.drawable.quantou);
        sQqEmoticonHashMap.put("[心碎了]", R.drawable.xinsuile);
        sQqEmoticonHashMap.put("[太阳]", R.drawable.taiyang);
        sQqEmoticonHashMap.put("[礼物]", R.drawable.liwu);
        sQqEmoticonHashMap.put("[皮球]", R.drawable.piqiu);
        sQqEmoticonHashMap.put("[骷髅]", R.drawable.kulou);
        sQqEmoticonHashMap.put("[挥手]", R.drawable.huishou);
        sQqEmoticonHashMap.put("[闪电]", R.drawable.shandian);
        sQqEmoticonHashMap.put("[饥饿]", R.drawable.jier);
        sQqEmoticonHashMap.put("[咒骂]", R.drawable.zhouma);
        sQqEmoticonHashMap.put("[折磨]", R.drawable.zheme);
        sQqEmoticonHashMap.put("[抠鼻]", R.drawable.koubi);
        sQqEmoticonHashMap.put("[鼓掌]", R.drawable.guzhang);
        sQqEmoticonHashMap.put("[糗大了]", R.drawable.qiudale);
        sQqEmoticonHashMap.put("[左哼哼]", R.drawable.zuohengheng);
        sQqEmoticonHashMap.put("[打哈欠]", R.drawable.dahaqian);
        sQqEmoticonHashMap.put("[快哭了]", R.drawable.kuaikule);
        sQqEmoticonHashMap.put("[吓]", R.drawable.xia);
        sQqEmoticonHashMap.put("[篮球]", R.drawable.lanqiu);
        sQqEmoticonHashMap.put("[乒乓]", R.drawable.pingpang);
        // Like "[OK]", this Latin-letter tag matches only in upper case with its brackets.
        sQqEmoticonHashMap.put("[NO]", R.drawable.no);
        sQqEmoticonHashMap.put("[跳跳]", R.drawable.tiaotiao);
        sQqEmoticonHashMap.put("[怄火]", R.drawable.ouhuo);
        sQqEmoticonHashMap.put("[转圈]", R.drawable.zhuanquan);
        sQqEmoticonHashMap.put("[磕头]", R.drawable.ketou);
        sQqEmoticonHashMap.put("[回头]", R.drawable.huitou);
        sQqEmoticonHashMap.put("[跳绳]", R.drawable.tiaoshen);
        sQqEmoticonHashMap.put("[激动]", R.drawable.jidong);
        sQqEmoticonHashMap.put("[街舞]", R.drawable.jiewu);
        sQqEmoticonHashMap.put("[献吻]", R.drawable.xianwen);
        sQqEmoticonHashMap.put("[左太极]", R.drawable.zoutaiji);
        sQqEmoticonHashMap.put("[右太极]", R.drawable.youtaiji);
        // To add a tag, add a put here naming an existing R.drawable field. A resource name that
        // does not exist fails compilation rather than failing at runtime.
        sQqEmoticonHashMap.put("[闭嘴]", R.drawable.bizui);

    }
}
