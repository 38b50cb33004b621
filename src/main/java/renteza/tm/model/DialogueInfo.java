package renteza.tm.model;

/**
 * Plain data holder; every field is public and starts out null.
 */
public class DialogueInfo {

    public String content;//对话说的话
    public String leftname;//左边的人名
    public String rightname;//右边的人名
}
