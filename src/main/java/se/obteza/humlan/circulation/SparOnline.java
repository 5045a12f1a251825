/*
 * Looks up a borrower by personal number through a SOAP web service at
 * GlobalParams.SPAR_ONLINE_URL and turns the reply into a BorrSparCon. doCallSparOnline is the
 * entry point: createSOAPRequest builds the request, SecureXml.callSoap sends it, and
 * handleSoapResponse reads the result. Any failure is logged and rethrown to the caller. The
 * password is masked before the request is logged. addFirstNumbersInBirthDate is a separate
 * helper: it builds a longer number from a short one by adding a two-character prefix and dropping
 * hyphens.
 */
package se.obteza.humlan.circulation;

import com.sollalio.bookit.shared.xml.SecureXml;

import java.io.ByteArrayOutputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

public class SparOnline{

    /**
     * Shared by all instances; it logs the full request and response at debug level and failures
     * at error level.
     */
    static Logger logger = Logger.getLogger(SparOnline.class);
    
    /**
     * Contact SPAR online
     * 
     * @param pNrStr
     * @return BorrSparCon
     * @throws java.lang.Exception
     */
    public BorrSparCon doCallSparOnline(String pNrStr) throws Exception {
        // Stays null only when an exception is thrown, and then the method never returns, because
        // handleSoapResponse either returns an object or throws.
        BorrSparCon bsc = null;
        try {
            // Call the service
            SOAPMessage soapResponse = SecureXml.callSoap(createSOAPRequest(pNrStr), GlobalParams.SPAR_ONLINE_URL);

            // Get data from service response
            bsc = handleSoapResponse(soapResponse);
        } catch (Exception e) {
            // The exception is rethrown unchanged after logging, so callers still see the original
            // cause.
            logger.error("Failed to make SOAP call to SPAR online", e);
            throw e;
        }
        return bsc;
    }

    /**
     * createSOAPRequest Prepares the SOAP Message to be sent to the Web Service
     *
     * @param pNrStr Borrower's swedish social security number
     * @return SOAPMessage
     * @throws Exception
     */
    private static SOAPMessage createSOAPRequest(String pNrStr) throws Exception {

        MessageFactory messageFactory = MessageFactory.newInstance();
        SOAPMessage soapMessage = messageFactory.createMessage();
        SOAPPart soapPart = soapMessage.getSOAPPart();
        // The request always asks for the production environment; nothing passed to this method
        // can change it.
        String environment = "PROD";

        //Create the nodes in our XML message

        // SOAP Envelope
        SOAPEnvelope envelope = soapPart.getEnvelope();
        // Binds the "spar" prefix used for the request element below, so that pnrSokTyp2 is
        // qualified by GlobalParams.SPAR_ONLINE_URI.
        envelope.addNamespaceDeclaration("spar", GlobalParams.SPAR_ONLINE_URI);

        // SOAP Body
        SOAPBody soapBody = envelope.getBody();

        // The pnr, header, environment, password and userId children are added without a prefix,
        // so only this outer element carries the declared namespace.
        SOAPElement soapBodyElem = soapBody.addChildElement("pnrSokTyp2", "spar");
        SOAPElement soapBodyElemPnr = soapBodyElem.addChildElement("pnr");
        soapBodyElemPnr.addTextNode(pNrStr);
        
        SOAPElement soapBodyHeader = soapBodyElem.addChildElement("header");
        SOAPElement soapBodyHeaderNode = soapBodyHeader.addChildElement("environment");
        soapBodyHeaderNode.addTextNode(environment);
        
        soapBodyHeaderNode = soapBodyHeader.addChildElement("password");
        soapBodyHeaderNode.addTextNode(GlobalParams.SPAR_ONLINE_PASSWD);

        soapBodyHeaderNode = soapBodyHeader.addChildElement("userId");
        soapBodyHeaderNode.addTextNode(GlobalParams.SPAR_ONLINE_USER);
        
        
        MimeHeaders headers = soapMessage.getMimeHeaders();

        // An empty SOAPAction header is still sent, because SOAP 1.1 endpoints generally expect
        // the header to be present even when it is blank.
        headers.addHeader("SOAPAction", "");

        // Applies the header and content changes so that the writeTo call below and the later send
        // both see the finished message.
        soapMessage.saveChanges();

        /* Print the request message to the log, without the password */
        ByteArrayOutputStream logOut = new ByteArrayOutputStream();
        soapMessage.writeTo(logOut);
        String requestLog = logOut.toString();
        String password = GlobalParams.SPAR_ONLINE_PASSWD;
        // Masking is skipped for a null or empty password, because replacing an empty string would
        // insert the mask between every character of the log text.
        if (password != null && password.length() > 0) {
            requestLog = requestLog.replace(password, "********");
        }
        logger.debug("Request SOAP Message: + " + requestLog);
        return soapMessage;
    }

    /**
     * handleSoapResponse Get data from the response and put into a BorrSparCon
     *
     * @param soapResponse SOAPMessage
     * @return BorrSparCon
     * @throws Exception
     */
    private BorrSparCon handleSoapResponse(SOAPMessage soapResponse) throws Exception {
        BorrSparCon borrowerSparCon = null;
        /* Print SOAP Response to the log */
        ByteArrayOutputStream logOut = new ByteArrayOutputStream();
        soapResponse.writeTo(logOut);
        logger.debug("Response SOAP Message: " + logOut.toString());

        // Results are collected across the loops below. The name parts and the protection flag are
        // kept outside the per-result object, so they build up across every result element.
        SOAPBody body = soapResponse.getSOAPBody();
        String firstName = null;
        String middleName = null;
        Boolean skyddadMrk = false;
        // QName equality compares only the namespace URI and the local name, so the "ns2" prefix
        // does not have to match the prefix the service uses.
        Iterator<SOAPElement> list = (Iterator) body.getChildElements(new QName(GlobalParams.SPAR_ONLINE_URI, "pnrSokTyp2Response", "ns2"));
        while (list.hasNext()) {
            SOAPElement responseElement = list.next();
            Iterator<?> returnList = responseElement.getChildElements();
            while (returnList.hasNext()) {
                Object returnObj = returnList.next();
                // Text and whitespace nodes between elements are skipped, and so are the nodes at
                // the next level down.
                if (!(returnObj instanceof SOAPElement)) {
                    continue;
                }
                SOAPElement returnElement = (SOAPElement) returnObj;
                if (returnElement.getNodeName().equals("return")) {
                    // Each "return" element starts a new object. If there are several, the last
                    // one is returned, but it keeps the name parts and protection flag gathered
                    // from the earlier ones.
                    borrowerSparCon = new BorrSparCon();
                    Iterator<?> valueList = returnElement.getChildElements();
                    while (valueList.hasNext()) {
                       
                        Object valueObj = valueList.next();
                        if (!(valueObj instanceof SOAPElement)) {
                            continue;
                        }
                        SOAPElement node = (SOAPElement) valueObj;
                        switch (node.getNodeName()) {
                            // Unknown element names fall through the switch and are ignored. The
                            // fixed name and number fields overwrite earlier values whenever their
                            // element appears.
                            case "fNamn":
                                firstName = node.getTextContent();
                                break;
                            case "mNamn":
                                middleName = node.getTextContent();
                                break;
                            case "eNamn":
                                borrowerSparCon.surNameStr = node.getTextContent();
                                break;
                            case "spCoadress":
                                if (node.getTextContent() != null) {
                                    borrowerSparCon.careOfStr = node.getTextContent();
                                }
                                break;
                            case "spGatuadress":
                                if (node.getTextContent() != null) {
                                    borrowerSparCon.streetAdrStr = node.getTextContent();
                                }
                                break;
                            case "spsPostnummer":
                                if (node.getTextContent() != null) {
                                    borrowerSparCon.postCodeStr = node.getTextContent();
                                }
                                break;
                            case "spsPostort":
                                if (node.getTextContent() != null) {
                                    borrowerSparCon.cityStr = node.getTextContent();
                                }
                                break;
                            // The fbf* fields are fallbacks: each one is used only while the
                            // matching sp* field is still empty. If an sp* element comes later, it
                            // overwrites the fallback anyway. The care-of fallback also requires
                            // the street to be empty.
                            case "fbfCoadress":
                                if (node.getTextContent() != null && borrowerSparCon.careOfStr.length() == 0 && borrowerSparCon.streetAdrStr.length() == 0) {
                                    borrowerSparCon.careOfStr = node.getTextContent();
                                }
                                break;
                            case "fbfGatuadress":
                                if (node.getTextContent() != null && borrowerSparCon.streetAdrStr.length() == 0) {
                                    borrowerSparCon.streetAdrStr = node.getTextContent();
                                }
                                break;
                            case "fbfPostnr":
                                if (node.getTextContent() != null && borrowerSparCon.postCodeStr.length() == 0) {
                                    borrowerSparCon.postCodeStr = node.getTextContent();
                                }
                                break;
                            case "fbfPostort":
                                if (node.getTextContent() != null && borrowerSparCon.cityStr.length() == 0) {
                                    borrowerSparCon.cityStr = node.getTextContent();
                                }
                                break;
                            case "effDatum":
                                if (node.getTextContent() != null) {
                                    // Expects eight digits in year-month-day order. A value that
                                    // cannot be parsed is logged at debug level, and effDate is
                                    // left as it was.
                                    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                                    try {
                                        borrowerSparCon.effDate = format.parse(node.getTextContent());
                                    } catch (Exception e) {
                                        logger.debug("failed to convert effDate from '" + node.getTextContent() + "' to Date");
                                    }
                                }
                                break;
                            case "pnr":
                                borrowerSparCon.soSecNrStr = node.getTextContent();
                                // Removes leading characters until at most ten remain. For
                                // example, "198501011234" becomes "8501011234", so both the
                                // twelve-digit and ten-digit forms end up the same.
                                while (borrowerSparCon.soSecNrStr.length() > 10) {
                                    borrowerSparCon.soSecNrStr = borrowerSparCon.soSecNrStr.substring(1);
                                }
                                break;
                            
                            case "posttyp":
                                if (node.getTextContent() != null) {
                                    try {
                                        borrowerSparCon.postTypeStr = node.getTextContent();
                                    } catch (Exception e) {
                                        borrowerSparCon.postTypeStr = "";
                                    }
                                } 
                                break;
                                
                            case "skyddadMrk":
                                if (node.getTextContent() != null) {
                                    try {
                                        // Any non-zero integer marks the person as protected. "0"
                                        // leaves the flag unchanged, and text that is not a number
                                        // resets it to false.
                                        if(Integer.parseInt( node.getTextContent()) != 0)
                                            skyddadMrk = true;
                                    } catch (Exception e) {
                                        skyddadMrk = false;
                                    }
                                } 
                                break;                                                        
                        }
                    }

                    
                    
                }
            }
            
        }

        // No "return" element was found under a matching response element, so the whole response
        // is logged for diagnosis before throwing.
        if (borrowerSparCon == null) {
            logger.error("Failed to get info from SPAR online. Response was: " + logOut.toString());
            throw new Exception("Failed to get info from SPAR online.");
        }

        // For example, with fNamn "Anna Maria" and mNamn "Lisa", the name becomes "Anna Maria
        // Lisa". An empty middle name adds nothing.
        if (middleName != null && middleName.length() > 0) {
            // Append the middle name to the first names
            if (firstName == null) {
                firstName = middleName;
            } else {
                firstName = firstName + " " + middleName;
            }
        }
        if (firstName != null) {
            borrowerSparCon.nameStr = firstName;
            // The split is on single whitespace characters, so two spaces in a row give an empty
            // token. Only the first five tokens are stored; for example, "Anna Maria Lisa" sets
            // first "Anna", second "Maria" and third "Lisa".
            String[] firstNames = firstName.split("\\s");
            for (int i=0; i < firstNames.length; i++){
                switch (i){
                    case 0:
                        borrowerSparCon.firstNameStr = firstNames[i];
                        break;
                    case 1:
                        borrowerSparCon.secondNameStr = firstNames[i];
                        break;  
                    case 2:
                        borrowerSparCon.thirdNameStr = firstNames[i];
                        break;  
                    case 3:
                        borrowerSparCon.fourthNameStr = firstNames[i];
                        break;  
                    case 4:
                        borrowerSparCon.fifthNameStr = firstNames[i];
                        break;                        
                }             
            }
        }
        // Protected personal data
        if (skyddadMrk) {
            // For protected persons, the surname and street address are replaced with fixed text
            // after all parsing is done, so no fbf* or sp* value can override them.
            borrowerSparCon.surNameStr = "Personuppgift skyddad";
            borrowerSparCon.streetAdrStr = "Åter avsändaren";
        }
            
        return borrowerSparCon;
    }

    /**
     * Prefixes pnumber with two characters and removes its hyphens. For example, birthdate
     * "19850101" and pnumber "850101-1234" give "198501011234". Without a birthdate, the prefix is
     * the first two characters of the string form of GlobalInfo.getDate().
     */
    public String addFirstNumbersInBirthDate(String pnumber, String birthdate) {

        StringBuilder pStrBuf = new StringBuilder();
        if (birthdate != null) {
            try {
                // A birthdate shorter than two characters throws here; it is logged, and the
                // result then has no prefix.
                String b = birthdate.substring(0, 2);
                pStrBuf.append(b.substring(0, 2));
            } catch (Exception e) {
                logger.debug(e);
            }
        } else {
            try {
                String date = GlobalInfo.getDate().toString();
                pStrBuf.append(date.substring(0, 2));
            } catch (SQLException sE) {
                logger.debug(sE);
            }
        }
        pStrBuf.append(removeBindings(pnumber));
        return pStrBuf.toString();
    }

    /**
     * Removes every hyphen and keeps everything else in order. A string without a hyphen is
     * returned as it is.
     */
    private String removeBindings(String s) {
        StringBuilder sStrBuf;
        int startindex = 0;
        int nextindex = s.indexOf("-");
        if (nextindex != -1) {
            sStrBuf = new StringBuilder();
            while (startindex != -1) {
                if (nextindex == -1) {
                    sStrBuf.append(s.substring(startindex));
                    startindex = -1;
                } else {
                    sStrBuf.append(s.substring(startindex, nextindex));
                    startindex = nextindex + 1;
                }
                // Traced with "a-b-c": the loop appends "a", then "b", then "c" and returns "abc".
                // The lookup after the last piece finds a hyphen again, but the loop has already
                // ended because startindex is -1.
                nextindex = s.indexOf("-", nextindex + 1);
            }
            return sStrBuf.toString();
        } else {
            return s;
        }
    }
}
