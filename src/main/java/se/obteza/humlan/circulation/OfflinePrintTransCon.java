package se.obteza.humlan.circulation;

/**
 * Container for the data of an offline transaction print.
 */
public class OfflinePrintTransCon {
	
	// **********************************************************************************
	// *
	// * M E M B E R V A R I A B L E S
	// *
	// ********************************************************************************** 
	/** The id string */
        public String idStr;
	/** The id string label */
        public String idLblStr;
	/** The type of print request */
        public String typeStr;
	/** The copy label string */
        public String copyLabelStr;
	/** The copy label string label */
        public String copyLabelLblStr;
	/** The number of days label */
        public String daysLabelStr;
	/** The number of days string */
        public String daysStr;
	
}
