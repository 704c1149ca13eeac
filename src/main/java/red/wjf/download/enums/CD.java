package red.wjf.download.enums;

/**
 * @description: CD
 */
@FunctionalInterface
public interface CD {

    /**
     * 模板
     */
    String CD_TEMPLATE = "${cd};filename=${filename}";

    /**
     * 占位符
     */
    String $CD = "${cd}";
    /**
     * Both placeholders must match the spellings inside CD_TEMPLATE exactly, or replace() leaves
     * them in the output.
     */
    String $FILE_NAME = "${filename}";
    /**
     * 文件名参数名称
     */
    String FILE_NAME = "filename";

    /**
     * 生成 Content-Disposition 属性值
     * @param fileName 文件名
     * @return java.lang.String
     */
    String cd(String fileName);
}
