package se.obteza.humlan.catalogue;

/**
 * The field the cursor is in while editing a MARC text: its tag, the text and the object it is controlled by.
 */
public class AuthControl {
    private String code = "";
    private String text;
    private Object object;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
