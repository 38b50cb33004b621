/*
 * Plain holder of one content string; unlike its sibling models, it is not Serializable.
 */
package renteza.tm.model;

public class MainInfo {

    public String content;

}
