/*
 * Serializable holder for one line of dialogue and the speaker names on either side.
 */
package renteza.tm.model;

import java.io.Serializable;

public class DialogueInfo implements Serializable {

    public String content;//对话说的话
    public String leftname;//左边的人名
    public String rightname;//右边的人名
}
