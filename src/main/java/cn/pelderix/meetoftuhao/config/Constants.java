/*
 * Holds the app's fixed strings, each produced at runtime by TextResolver.resolve, together with
 * the version code and distribution channel read from the running application. Static fields are
 * filled in textual order when the class is first loaded, so MyApplication must already answer
 * getInstance2() by then. buildEnvironmentTag picks one prefix through a chain of substring tests.
 * The shared instance then builds most of its per-object strings by putting that prefix in front
 * of a resolved suffix. The nested Defaults class runs the same chain again on its own first use
 * and keeps a few strings that carry no prefix.
 */
package cn.pelderix.meetoftuhao.config;

import cn.pelderix.meetoftuhao.TextResolver;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * No constructor is declared, so new Constants() runs the instance field initializers below from
 * top to bottom. Each one calls TextResolver.resolve again and reads environmentTag as it stands
 * at that moment.
 */
public class Constants {
    /**
     * key1 through key34 are resolved once, while the class initializes, and are final. Nothing
     * that changes afterwards reaches them.
     */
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
    /**
     * Turns the number from getVersionCode() into its decimal text, so a version code of 57
     * becomes "57". If getInstance2() or this call throws during static initialization, the JVM
     * raises ExceptionInInitializerError. Every later use of Constants in the same process then
     * fails with NoClassDefFoundError.
     */
    public static final String versionCode = String.valueOf(MyApplication.getInstance2().getVersionCode());
    /**
     * Asks the Umeng analytics SDK for the channel name configured for this application, using the
     * same application object as the line above. The value is read once, at class initialization,
     * and is never refreshed.
     */
    public static final String channelId = com.umeng.analytics.AnalyticsConfig.getChannel(MyApplication.getInstance2());
    /**
     * The array is built once, with one resolve call per slot in order. The reference is final but
     * the slots are not, so any caller can overwrite an entry and every other reader of
     * keywordList will see that change.
     */
    public static final String[] keywordList = { TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve(""),  TextResolver.resolve("") };
    // Must be set before the instance below is created, since its fields start with this prefix
    public static String environmentTag = buildEnvironmentTag();
    /**
     * Static initializers run in source order, so this object is built only after environmentTag
     * already has its value. If this line came first, the tag would still be null and every
     * prefixed field would start with the text "null". Both this field and environmentTag are
     * public and not final. Assigning a new environmentTag later leaves this object's strings as
     * they were, and only objects constructed afterwards pick up the new prefix.
     */
    public static Constants instance = new Constants();
    /**
     * Each prefixed field is the current environmentTag followed directly by its own resolved
     * suffix, with no separator added. A tag "ab" and a suffix "cd" therefore give "abcd", so any
     * separator has to be part of one of the two strings.
     */
    public String loginUrl = environmentTag + TextResolver.resolve("");
    public String userProfileUrl = environmentTag + TextResolver.resolve("");
    public String baseInfoUrl = environmentTag + TextResolver.resolve("");
    public String deviceModelUrl = environmentTag + TextResolver.resolve("");
    public String createDateUrl = environmentTag + TextResolver.resolve("");
    public String idCountUrl = environmentTag + TextResolver.resolve("");
    public String nameAmountUrl = environmentTag + TextResolver.resolve("");
    public String nameIdUrl = environmentTag + TextResolver.resolve("");
    public String locationUrl = environmentTag + TextResolver.resolve("");
    public String stringIntUrl = environmentTag + TextResolver.resolve("");
    public String pageUrl = environmentTag + TextResolver.resolve("");
    public String stringPairIntUrl = environmentTag + TextResolver.resolve("");
    public String flagUrl = environmentTag + TextResolver.resolve("");
    public String pagedUrl = environmentTag + TextResolver.resolve("");
    public String scoreUrl = environmentTag + TextResolver.resolve("");
    public String scoreUpdateUrl = environmentTag + TextResolver.resolve("");
    public String scoreDeleteUrl = environmentTag + TextResolver.resolve("");
    public String singleStringUrl = environmentTag + TextResolver.resolve("");
    public String messageUrl = environmentTag + TextResolver.resolve("");
    public String noteUrl = environmentTag + TextResolver.resolve("");
    public String timedUrl = environmentTag + TextResolver.resolve("");
    public String searchUrl = environmentTag + TextResolver.resolve("");
    public String avatarUploadUrl = environmentTag + TextResolver.resolve("");
    public String imageUploadUrl = environmentTag + TextResolver.resolve("");
    public String longIdUrl = environmentTag + TextResolver.resolve("");
    public String stringOnlyUrl = environmentTag + TextResolver.resolve("");
    public String stringPairUrl = environmentTag + TextResolver.resolve("");
    public String longIntPairUrl = environmentTag + TextResolver.resolve("");
    public String idOnlyUrl = environmentTag + TextResolver.resolve("");
    public String rankUrl = environmentTag + TextResolver.resolve("");
    public String namedLongUrl = environmentTag + TextResolver.resolve("");
    public String searchStringUrl = environmentTag + TextResolver.resolve("");
    public String emptyUrl = environmentTag + TextResolver.resolve("");
    public String listsUrl = environmentTag + TextResolver.resolve("");
    public String booleanUrl = environmentTag + TextResolver.resolve("");
    public String bankCardUrl = environmentTag + TextResolver.resolve("");
    public String bankCardNameUrl = environmentTag + TextResolver.resolve("");
    public String withdrawUrl = environmentTag + TextResolver.resolve("");
    public String tagUrl = environmentTag + TextResolver.resolve("");
    public String longOnlyUrl = environmentTag + TextResolver.resolve("");
    public String oneTypeUrl = environmentTag + TextResolver.resolve("");
    public String typeToggleUrl = environmentTag + TextResolver.resolve("");
    public String deleteUrl = environmentTag + TextResolver.resolve("");
    public String countUrl = environmentTag + TextResolver.resolve("");
    public String goodsUrl = environmentTag + TextResolver.resolve("");
    public String intLongUrl = environmentTag + TextResolver.resolve("");
    public String swapUrl = environmentTag + TextResolver.resolve("");
    public String idCodeUrl = environmentTag + TextResolver.resolve("");
    public String longLongUrl = environmentTag + TextResolver.resolve("");
    public String fileUrl = environmentTag + TextResolver.resolve("");
    public String keyOnlyUrl = environmentTag + TextResolver.resolve("");
    public String pairUrl = environmentTag + TextResolver.resolve("");
    public String tripleUrl = environmentTag + TextResolver.resolve("");
    public String positionUrl = environmentTag + TextResolver.resolve("");
    public String loadUrl = environmentTag + TextResolver.resolve("");
    public String selectUrl = environmentTag + TextResolver.resolve("");
    public String metricUrl = environmentTag + TextResolver.resolve("");
    public String publishImageUrl = environmentTag + TextResolver.resolve("");
    public String publishUrl = environmentTag + TextResolver.resolve("");
    public String idQueryUrl = environmentTag + TextResolver.resolve("");
    public String codeUrl = environmentTag + TextResolver.resolve("");
    public String idDetailUrl = environmentTag + TextResolver.resolve("");
    public String idTypeUrl = environmentTag + TextResolver.resolve("");
    public String orderStatusUrl = environmentTag + TextResolver.resolve("");
    public String keywordLongUrl = environmentTag + TextResolver.resolve("");
    public String singleIdUrl = environmentTag + TextResolver.resolve("");
    public String nameIdQueryUrl = environmentTag + TextResolver.resolve("");
    public String saveUrl = environmentTag + TextResolver.resolve("");
    public String statusDeleteUrl = environmentTag + TextResolver.resolve("");
    public String fetchUrl = environmentTag + TextResolver.resolve("");
    public String refreshUrl = environmentTag + TextResolver.resolve("");
    public String syncUrl = environmentTag + TextResolver.resolve("");
    public String listUrl = environmentTag + TextResolver.resolve("");
    public String stateUrl = environmentTag + TextResolver.resolve("");
    public String statsUrl = environmentTag + TextResolver.resolve("");
    public String tokenOnlyUrl = environmentTag + TextResolver.resolve("");
    public String signStatusUrl = environmentTag + TextResolver.resolve("");
    public String followUrl = environmentTag + TextResolver.resolve("");
    public String noParamUrl = environmentTag + TextResolver.resolve("");
    public String altUrl = environmentTag + TextResolver.resolve("");
    public String defaultUrl = environmentTag + TextResolver.resolve("");
    public String voteUrl = environmentTag + TextResolver.resolve("");
    public String receiveUrl = environmentTag + TextResolver.resolve("");
    public String deleteStringUrl = environmentTag + TextResolver.resolve("");
    public String bindUrl = environmentTag + TextResolver.resolve("");
    public String namedIntUrl = environmentTag + TextResolver.resolve("");
    public String authUrl = environmentTag + TextResolver.resolve("");
    public String nameTypeDataUrl = environmentTag + TextResolver.resolve("");
    public String timestampUrl = environmentTag + TextResolver.resolve("");
    public String toggleUrl = environmentTag + TextResolver.resolve("");
    public String levelUrl = environmentTag + TextResolver.resolve("");
    public String categoryUrl = environmentTag + TextResolver.resolve("");
    public String geoUrl = environmentTag + TextResolver.resolve("");
    public String searchTypedUrl = environmentTag + TextResolver.resolve("");
    public String requestCountUrl = environmentTag + TextResolver.resolve("");
    public String recentUrl = environmentTag + TextResolver.resolve("");
    public String userCodeUrl = environmentTag + TextResolver.resolve("");
    public String plainCodeUrl = environmentTag + TextResolver.resolve("");
    public String nameValueUrl = environmentTag + TextResolver.resolve("");
    public String verifyUrl = environmentTag + TextResolver.resolve("");
    public String codeStringUrl = environmentTag + TextResolver.resolve("");
    public String queryValueUrl = environmentTag + TextResolver.resolve("");
    public String findUrl = environmentTag + TextResolver.resolve("");
    public String goodsListUrl = environmentTag + TextResolver.resolve("");
    public String removeUrl = environmentTag + TextResolver.resolve("");
    public String dayUrl = environmentTag + TextResolver.resolve("");
    public String periodUrl = environmentTag + TextResolver.resolve("");
    public String stateTypeUrl = environmentTag + TextResolver.resolve("");
    public String nameTimeUrl = environmentTag + TextResolver.resolve("");
    public String removeKeyUrl = environmentTag + TextResolver.resolve("");
    public String pairIntUrl = environmentTag + TextResolver.resolve("");
    public String tripleIntUrl = environmentTag + TextResolver.resolve("");
    public String pairIntTwoUrl = environmentTag + TextResolver.resolve("");
    public String intLongLongUrl = environmentTag + TextResolver.resolve("");
    public String feedbackUrl = environmentTag + TextResolver.resolve("");
    public String answerQuestionUrl = environmentTag + TextResolver.resolve("");
    /**
     * From here on the fields have numbered names only. They are built the same way, prefix first,
     * except for the four that follow item167.
     */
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
    /**
     * item168 to item171 take the resolved string alone, without environmentTag. Changing the
     * prefix, whether through buildEnvironmentTag or by reassigning environmentTag, leaves these
     * four untouched.
     */
    public String item168 = TextResolver.resolve("");
    public String item169 = TextResolver.resolve("");
    public String item170 = TextResolver.resolve("");
    public String item171 = TextResolver.resolve("");
    /**
     * The environmentTag prefix is used again from here through item184, the last instance field.
     */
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
        // Eleven tests are nested through the ternary operator, and each test is a run of clauses
        // joined by &&. A clause passes when its second resolved string does not occur inside its
        // first. If every test passes, the innermost first alternative is returned. If the first
        // test fails, the outermost, last alternative is returned; a failure at the second test
        // returns the next-to-last, and so on inward, giving twelve possible results. && stops at
        // the first clause that finds a match, which skips the remaining resolve calls in that
        // test and in every deeper test.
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

    /**
     * Defaults has its own static initialization, which runs the first time Defaults itself is
     * used, not when Constants loads. Its fields are public and not final, so any caller can
     * replace them after that first use.
     */
    public static class Defaults {
        /**
         * Calls buildEnvironmentTag afresh instead of reading environmentTag, so a value later
         * assigned to Constants.environmentTag does not show up here, and the reverse also holds.
         * Invoking the static method forces Constants to finish its own static initialization
         * first, including the MyApplication reads and the creation of the shared instance.
         */
        public static String apiBase = Constants.buildEnvironmentTag();
        /**
         * This field and the others after it are plain resolved strings with no prefix. Each is
         * computed once, when Defaults initializes.
         */
        public static String backupHost = TextResolver.resolve("");
        public static String primaryLookupServer = TextResolver.resolve("");
        public static String secondaryLookupServer = TextResolver.resolve("");
        public static String hostConfigUrl = TextResolver.resolve("");
    }
}
