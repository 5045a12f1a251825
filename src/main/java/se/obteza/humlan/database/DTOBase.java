package se.obteza.humlan.database;

/**
 * Base class of table row data identified by an id.
 *
 * @param <K> the type of the id
 */
public class DTOBase<K> {

    private K id;

    public DTOBase() {
    }

    public DTOBase(K id) {
        this.id = id;
    }

    public K getId() {
        return id;
    }

    public void setId(K id) {
        this.id = id;
    }
}
