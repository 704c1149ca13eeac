package red.wjf.download.enums;

/**
 * @description: 字符集
 */
public enum Charset {

    // UTF-8
    UTF_8("UTF-8"),
    // ISO-8859-1
    ISO_8859_1("ISO8859-1"),
    // 中文
    GBK("GBK"),
    // 中文
    GB2312("GB2312"),
    // 英文
    US_ASCII("US-ASCII"),
    // UTF16
    UTF_16("UTF-16");

    /**
     * 默认字符集
     */
    public static final String DEFAULT_CHARSET = UTF_8.charsetName;

    /**
     * 编码名称
     */
    private final String charsetName;

    /**
     * Only the name string is stored, and nothing here checks that the JVM supports it. Lookups
     * happen wherever getCharsetName() is used.
     */
    Charset(String charsetName) {
        this.charsetName = charsetName;
    }

    /**
     * 获取编码名
     * @return java.lang.String 编码名
     */
    public String getCharsetName() {
        return this.charsetName;
    }
}
