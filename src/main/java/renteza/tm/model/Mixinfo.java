/*
 * Serializable list item that combines text, image and dialogue lists, user fields and a selection
 * flag.
 */
package renteza.tm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Mixinfo implements Serializable {
    /* 对话的属性，左右人物名和对话内容 */

        public String content;
        /**
         * Both lists are null by default until a caller assigns them.
         */
        public ArrayList<ImageInfo> data;
        public ArrayList<DialogueInfo> dialogdata;
        public boolean is_select = false;//是否选中
        public String username;
        public String userimg;
}
