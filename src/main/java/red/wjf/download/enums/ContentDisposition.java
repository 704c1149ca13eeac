/*
 * Builds a Content-Disposition header value for each download mode by filling CD_TEMPLATE: the
 * constant's lowercased name replaces the mode placeholder, then the given file name replaces the
 * file-name placeholder, so ATTACHMENT with "a.png" yields "attachment;filename=a.png".
 */
package red.wjf.download.enums;

import red.wjf.download.exception.WhiteOmegaException;
import red.wjf.download.utils.StringUtils;

/**
 * @description: 文件下载的模式, 即 Content-Disposition 属性
 */
public enum ContentDisposition implements CD {
    /**
     * 直接在浏览器中打开文件
     */
    INLINE {
        @Override
        public String cd(String fileName) {
            // Null, empty and whitespace-only names are rejected before any substitution.
            if (StringUtils.isBlank(fileName)) throw new WhiteOmegaException("String filename cannot be empty");

            return CD_TEMPLATE
                    .replace($CD, INLINE.name().toLowerCase())
                    .replace($FILE_NAME, fileName);
        }
    },
    /**
     * 以附件的形式下载文件
     */
    ATTACHMENT {
        @Override
        public String cd(String fileName) {
            if (StringUtils.isBlank(fileName)) throw new WhiteOmegaException("String filename cannot be empty");

            return CD_TEMPLATE
                    .replace($CD, ATTACHMENT.name().toLowerCase())
                    .replace($FILE_NAME, fileName);
        }
    },
}
