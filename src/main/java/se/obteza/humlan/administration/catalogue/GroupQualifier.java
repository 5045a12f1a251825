package se.obteza.humlan.administration.catalogue;

/**
 * A qualifier group node, moved by drag and drop (see TransferableTreeNode).
 */
public class GroupQualifier {
}
