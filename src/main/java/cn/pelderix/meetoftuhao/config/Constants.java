package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class Constants {
    public static final String key1 = TextResolver.resolve("");
    public static final String key2 = TextResolver.resolve("");
    public static final String key3 = TextResolver.resolve("");
    public static final String key4 = TextResolver.resolve("");
    public static final String key5 = TextResolver.resolve("");
    public static final String key6 = TextResolver.resolve("");
    public static final String key7 = TextResolver.resolve("");
    public static final String key8 = TextResolver.resolve("");
    public static final String key9 = TextResolver.resolve("");
    public static final String key10 = TextResolver.resolve("");
    public static final String key11 = TextResolver.resolve("");
    public static final String key12 = TextResolver.resolve("");
    public static final String key13 = TextResolver.resolve("");
    public static final String key14 = TextResolver.resolve("");
    public static final String key15 = TextResolver.resolve("");
    public static final String key16 = TextResolver.resolve("");
    public static final String key17 = TextResolver.resolve("");
    public static final String key18 = TextResolver.resolve("");
    public static final String key19 = TextResolver.resolve("");
    public static final String key20 = TextResolver.resolve("");
    public static final String key21 = TextResolver.resolve("");
    public static final String key22 = TextResolver.resolve("");
    public static final String key23 = TextResolver.resolve("");
    public static final String key24 = TextResolver.resolve("");
    public static final String key25 = TextResolver.resolve("");
    public static final String key26 = TextResolver.resolve("");
    public static final String key27 = TextResolver.resolve("");
    public static final String key28 = TextResolver.resolve("");
    public static final String key29 = TextResolver.resolve("");
    public static final String key30 = TextResolver.resolve("");
    public static final String key31 = TextResolver.resolve("");
    public static final String key32 = TextResolver.resolve("");
    public static final String key33 = TextResolver.resolve("");
    public static final String key34 = TextResolver.resolve("");
    public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
    public static final String channelId = com.umeng.analytics.a.b(MyApplication.getInstance2());
    public static final String[] keywordList = { TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve("") };
    // Must be set before the instance below is created, since its fields start with this prefix
    public static String environmentTag = buildEnvironmentTag();
    public static Constants instance = new Constants();
    public String item1 = environmentTag + TextResolver.resolve("");
    public String item2 = environmentTag + TextResolver.resolve("");
    public String item3 = environmentTag + TextResolver.resolve("");
    public String item4 = environmentTag + TextResolver.resolve("");
    public String item5 = environmentTag + TextResolver.resolve("");
    public String item6 = environmentTag + TextResolver.resolve("");
    public String item7 = environmentTag + TextResolver.resolve("");
    public String item8 = environmentTag + TextResolver.resolve("");
    public String item9 = environmentTag + TextResolver.resolve("");
    public String item10 = environmentTag + TextResolver.resolve("");
    public String item11 = environmentTag + TextResolver.resolve("");
    public String item12 = environmentTag + TextResolver.resolve("");
    public String item13 = environmentTag + TextResolver.resolve("");
    public String item14 = environmentTag + TextResolver.resolve("");
    public String item15 = environmentTag + TextResolver.resolve("");
    public String item16 = environmentTag + TextResolver.resolve("");
    public String item17 = environmentTag + TextResolver.resolve("");
    public String item18 = environmentTag + TextResolver.resolve("");
    public String item19 = environmentTag + TextResolver.resolve("");
    public String item20 = environmentTag + TextResolver.resolve("");
    public String item21 = environmentTag + TextResolver.resolve("");
    public String item22 = environmentTag + TextResolver.resolve("");
    public String item23 = environmentTag + TextResolver.resolve("");
    public String item24 = environmentTag + TextResolver.resolve("");
    public String item25 = environmentTag + TextResolver.resolve("");
    public String item26 = environmentTag + TextResolver.resolve("");
    public String item27 = environmentTag + TextResolver.resolve("");
    public String item28 = environmentTag + TextResolver.resolve("");
    public String item29 = environmentTag + TextResolver.resolve("");
    public String item30 = environmentTag + TextResolver.resolve("");
    public String item31 = environmentTag + TextResolver.resolve("");
    public String item32 = environmentTag + TextResolver.resolve("");
    public String item33 = environmentTag + TextResolver.resolve("");
    public String item34 = environmentTag + TextResolver.resolve("");
    public String item35 = environmentTag + TextResolver.resolve("");
    public String item36 = environmentTag + TextResolver.resolve("");
    public String item37 = environmentTag + TextResolver.resolve("");
    public String item38 = environmentTag + TextResolver.resolve("");
    public String item39 = environmentTag + TextResolver.resolve("");
    public String item40 = environmentTag + TextResolver.resolve("");
    public String item41 = environmentTag + TextResolver.resolve("");
    public String item42 = environmentTag + TextResolver.resolve("");
    public String item43 = environmentTag + TextResolver.resolve("");
    public String item44 = environmentTag + TextResolver.resolve("");
    public String item45 = environmentTag + TextResolver.resolve("");
    public String item46 = environmentTag + TextResolver.resolve("");
    public String item47 = environmentTag + TextResolver.resolve("");
    public String item48 = environmentTag + TextResolver.resolve("");
    public String item49 = environmentTag + TextResolver.resolve("");
    public String item50 = environmentTag + TextResolver.resolve("");
    public String item51 = environmentTag + TextResolver.resolve("");
    public String item52 = environmentTag + TextResolver.resolve("");
    public String item53 = environmentTag + TextResolver.resolve("");
    public String item54 = environmentTag + TextResolver.resolve("");
    public String item55 = environmentTag + TextResolver.resolve("");
    public String item56 = environmentTag + TextResolver.resolve("");
    public String item57 = environmentTag + TextResolver.resolve("");
    public String item58 = environmentTag + TextResolver.resolve("");
    public String item59 = environmentTag + TextResolver.resolve("");
    public String item60 = environmentTag + TextResolver.resolve("");
    public String item61 = environmentTag + TextResolver.resolve("");
    public String item62 = environmentTag + TextResolver.resolve("");
    public String item63 = environmentTag + TextResolver.resolve("");
    public String item64 = environmentTag + TextResolver.resolve("");
    public String item65 = environmentTag + TextResolver.resolve("");
    public String item66 = environmentTag + TextResolver.resolve("");
    public String item67 = environmentTag + TextResolver.resolve("");
    public String item68 = environmentTag + TextResolver.resolve("");
    public String item69 = environmentTag + TextResolver.resolve("");
    public String item70 = environmentTag + TextResolver.resolve("");
    public String item71 = environmentTag + TextResolver.resolve("");
    public String item72 = environmentTag + TextResolver.resolve("");
    public String item73 = environmentTag + TextResolver.resolve("");
    public String item74 = environmentTag + TextResolver.resolve("");
    public String item75 = environmentTag + TextResolver.resolve("");
    public String item76 = environmentTag + TextResolver.resolve("");
    public String item77 = environmentTag + TextResolver.resolve("");
    public String item78 = environmentTag + TextResolver.resolve("");
    public String item79 = environmentTag + TextResolver.resolve("");
    public String item80 = environmentTag + TextResolver.resolve("");
    public String item81 = environmentTag + TextResolver.resolve("");
    public String item82 = environmentTag + TextResolver.resolve("");
    public String item83 = environmentTag + TextResolver.resolve("");
    public String item84 = environmentTag + TextResolver.resolve("");
    public String item85 = environmentTag + TextResolver.resolve("");
    public String item86 = environmentTag + TextResolver.resolve("");
    public String item87 = environmentTag + TextResolver.resolve("");
    public String item88 = environmentTag + TextResolver.resolve("");
    public String item89 = environmentTag + TextResolver.resolve("");
    public String item90 = environmentTag + TextResolver.resolve("");
    public String item91 = environmentTag + TextResolver.resolve("");
    public String item92 = environmentTag + TextResolver.resolve("");
    public String item93 = environmentTag + TextResolver.resolve("");
    public String item94 = environmentTag + TextResolver.resolve("");
    public String item95 = environmentTag + TextResolver.resolve("");
    public String item96 = environmentTag + TextResolver.resolve("");
    public String item97 = environmentTag + TextResolver.resolve("");
    public String item98 = environmentTag + TextResolver.resolve("");
    public String item99 = environmentTag + TextResolver.resolve("");
    public String item100 = environmentTag + TextResolver.resolve("");
    public String item101 = environmentTag + TextResolver.resolve("");
    public String item102 = environmentTag + TextResolver.resolve("");
    public String item103 = environmentTag + TextResolver.resolve("");
    public String item104 = environmentTag + TextResolver.resolve("");
    public String item105 = environmentTag + TextResolver.resolve("");
    public String item106 = environmentTag + TextResolver.resolve("");
    public String item107 = environmentTag + TextResolver.resolve("");
    public String item108 = environmentTag + TextResolver.resolve("");
    public String item109 = environmentTag + TextResolver.resolve("");
    public String item110 = environmentTag + TextResolver.resolve("");
    public String item111 = environmentTag + TextResolver.resolve("");
    public String item112 = environmentTag + TextResolver.resolve("");
    public String item113 = environmentTag + TextResolver.resolve("");
    public String item114 = environmentTag + TextResolver.resolve("");
    public String item115 = environmentTag + TextResolver.resolve("");
    public String item116 = environmentTag + TextResolver.resolve("");
    public String item117 = environmentTag + TextResolver.resolve("");
    public String item118 = environmentTag + TextResolver.resolve("");
    public String item119 = environmentTag + TextResolver.resolve("");
    public String item120 = environmentTag + TextResolver.resolve("");
    public String item121 = environmentTag + TextResolver.resolve("");
    public String item122 = environmentTag + TextResolver.resolve("");
    public String item123 = environmentTag + TextResolver.resolve("");
    public String item124 = environmentTag + TextResolver.resolve("");
    public String item125 = environmentTag + TextResolver.resolve("");
    public String item126 = environmentTag + TextResolver.resolve("");
    public String item127 = environmentTag + TextResolver.resolve("");
    public String item128 = environmentTag + TextResolver.resolve("");
    public String item129 = environmentTag + TextResolver.resolve("");
    public String item130 = environmentTag + TextResolver.resolve("");
    public String item131 = environmentTag + TextResolver.resolve("");
    public String item132 = environmentTag + TextResolver.resolve("");
    public String item133 = environmentTag + TextResolver.resolve("");
    public String item134 = environmentTag + TextResolver.resolve("");
    public String item135 = environmentTag + TextResolver.resolve("");
    public String item136 = environmentTag + TextResolver.resolve("");
    public String item137 = environmentTag + TextResolver.resolve("");
    public String item138 = environmentTag + TextResolver.resolve("");
    public String item139 = environmentTag + TextResolver.resolve("");
    public String item140 = environmentTag + TextResolver.resolve("");
    public String item141 = environmentTag + TextResolver.resolve("");
    public String item142 = environmentTag + TextResolver.resolve("");
    public String item143 = environmentTag + TextResolver.resolve("");
    public String item144 = environmentTag + TextResolver.resolve("");
    public String item145 = environmentTag + TextResolver.resolve("");
    public String item146 = environmentTag + TextResolver.resolve("");
    public String item147 = environmentTag + TextResolver.resolve("");
    public String item148 = environmentTag + TextResolver.resolve("");
    public String item149 = environmentTag + TextResolver.resolve("");
    public String item150 = environmentTag + TextResolver.resolve("");
    public String item151 = environmentTag + TextResolver.resolve("");
    public String item152 = environmentTag + TextResolver.resolve("");
    public String item153 = environmentTag + TextResolver.resolve("");
    public String item154 = environmentTag + TextResolver.resolve("");
    public String item155 = environmentTag + TextResolver.resolve("");
    public String item156 = environmentTag + TextResolver.resolve("");
    public String item157 = environmentTag + TextResolver.resolve("");
    public String item158 = environmentTag + TextResolver.resolve("");
    public String item159 = environmentTag + TextResolver.resolve("");
    public String item160 = environmentTag + TextResolver.resolve("");
    public String item161 = environmentTag + TextResolver.resolve("");
    public String item162 = environmentTag + TextResolver.resolve("");
    public String item163 = environmentTag + TextResolver.resolve("");
    public String item164 = environmentTag + TextResolver.resolve("");
    public String item165 = environmentTag + TextResolver.resolve("");
    public String item166 = environmentTag + TextResolver.resolve("");
    public String item167 = environmentTag + TextResolver.resolve("");
    public String item168 = TextResolver.resolve("");
    public String item169 = TextResolver.resolve("");
    public String item170 = TextResolver.resolve("");
    public String item171 = TextResolver.resolve("");
    public String item172 = environmentTag + TextResolver.resolve("");
    public String item173 = environmentTag + TextResolver.resolve("");
    public String item174 = environmentTag + TextResolver.resolve("");
    public String item175 = environmentTag + TextResolver.resolve("");
    public String item176 = environmentTag + TextResolver.resolve("");
    public String item177 = environmentTag + TextResolver.resolve("");
    public String item178 = environmentTag + TextResolver.resolve("");
    public String item179 = environmentTag + TextResolver.resolve("");
    public String item180 = environmentTag + TextResolver.resolve("");
    public String item181 = environmentTag + TextResolver.resolve("");
    public String item182 = environmentTag + TextResolver.resolve("");
    public String item183 = environmentTag + TextResolver.resolve("");
    public String item184 = environmentTag + TextResolver.resolve("");

    // Picks the shared prefix by testing a chain of decoded strings in order
    public static String buildEnvironmentTag() {
        return !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                && !TextResolver.resolve("").contains(TextResolver.resolve(""))
                ? TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("")
                : TextResolver.resolve("");
    }

    public static class Defaults {
        public static String apiBase = Constants.buildEnvironmentTag();
        public static String defaultValue1 = TextResolver.resolve("");
        public static String defaultValue2 = TextResolver.resolve("");
        public static String defaultValue3 = TextResolver.resolve("");
        public static String defaultValue4 = TextResolver.resolve("");
    }
}
