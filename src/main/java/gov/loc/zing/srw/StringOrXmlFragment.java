package gov.loc.zing.srw;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for stringOrXmlFragment complex type: mixed content, text as String, elements as DOM nodes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "stringOrXmlFragment", propOrder = {
    "content"
})
public class StringOrXmlFragment {

    @XmlMixed
    @XmlAnyElement
    protected List<Object> content;

    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

}
