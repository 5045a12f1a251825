package se.obteza.humlan.components;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import se.obteza.humlan.util.OrderedTable;

/**
 * Contains three lists IDs, Codes and Names which all contain the same number of objects.
 * An object in the ID list corresponds to an object in the Code and Names lists which occur
 * in the same position.
 * This is useful if you have a larger number of objects, and each contains an ID, a Code
 * and a Name.
 * You can get an object by its id, code or name, check if an id, code or name exists in the ID,
 * Code or Names list respectively, etc.
 *
 */
public class IdCodeNameTable<I, C, N> implements Cloneable{
    ArrayList<I> idList;
    ArrayList<C> codeList;
    ArrayList<N> nameList;
    private int sort;

    public static final int ID = 0;
    public static final int CODE = 1;
    public static final int NAME = 2;

    /**
     * Creates an empty ID-Code-Name table (which is an ArrayList internally)
     */
    public IdCodeNameTable(){
        idList = new ArrayList<I>();
        codeList = new ArrayList<C>();
        nameList = new ArrayList<N>();
        sort = ID;
    }

    /**
     * Creates an ID-Code-Name table (which is an ArrayList internally) with the specified size
     * @param size  the size number
     */
    public IdCodeNameTable(Integer size){
        idList = new ArrayList<I>(size);
        codeList = new ArrayList<C>(size);
        nameList = new ArrayList<N>(size);
        sort = ID;
    }

    /**
     * Creates an ID-Code-Name table (which is an ArrayList internally) with the specified unique column
     * @param unique    CODE, NAME or ID
     */
    public IdCodeNameTable(int unique){
        if(unique == IdCodeNameTable.CODE || unique == IdCodeNameTable.NAME)
            sort = unique;
        else
            sort = IdCodeNameTable.ID;
            
        idList = new ArrayList<I>();
        codeList = new ArrayList<C>();
        nameList = new ArrayList<N>();
    }

    /**
     * Creates a ID-Code-Name table from a given ID-Code-Name table
     * @param lData the ID-Code-Name table
     */
    public IdCodeNameTable(IdCodeNameTable<? extends I, ? extends C, ? extends N> lData){
        idList = new ArrayList<I>(lData.idList);
        codeList = new ArrayList<C>(lData.codeList);
        nameList = new ArrayList<N>(lData.nameList);
        sort = lData.sort;
    }

    /**
     * Returns an Enumeration of the ids
     */
    public Enumeration<I> ids(){
        return new Enumeration<I>(){
            Iterator<I> it = IdCodeNameTable.this.idList.iterator();
            public boolean hasMoreElements(){
                return it.hasNext();
            }
            public I nextElement(){
                return it.next();
            }
        };

    }

    /**
     * Returns an Enumeration of the codes
     */
    public Enumeration<C> codes(){
        return new Enumeration<C>(){
            Iterator<C> it = IdCodeNameTable.this.codeList.iterator();
            public boolean hasMoreElements(){
                return it.hasNext();
            }
            public C nextElement(){
                return it.next();
            }
        };

    }

    /**
     * Returns an Enumeration of the names
     */
    public Enumeration<N> names(){
        return new Enumeration<N>(){
            Iterator<N> it = IdCodeNameTable.this.nameList.iterator();
            public boolean hasMoreElements(){
                return it.hasNext();
            }
            public N nextElement(){
                return it.next();
            }
        };

    }

    /**
     * Test if the id table contains an ID
     */
    public boolean containsId(I id){
        return idList.contains(id);
    }

    /**
     * Test if the id table contains a name
     */
    public boolean containsName(N name){
        return nameList.contains(name);
    }

    /**
     * Test if the id table contains a code
     */
    public boolean containsCode(C code){
        return codeList.contains(code);
    }

    /**
     * Returns the position number of the object with the given ID, or -1 if not found
     */
    public int indexOfId(I id){
        if (containsId(id))
            return idList.indexOf(id);
        else
            return -1;
    }


    /**
     * Returns the position number of the object with the given name, or -1 if not found
     */
    public int indexOfName(N name){
        if (containsName(name))
            return nameList.indexOf(name);
        else
            return -1;
    }

    /**
     * Returns the position number of the object with the given code, or -1 if not found
     */
    public int indexOfCode(C code){
        if (containsCode(code))
            return codeList.indexOf(code);
        else
            return -1;
    }

    /**
     * Returns the id of the object with the specified ID-Name-Item name, or null if not found
     */
    public I getIdByName(N name){
        int i = nameList.indexOf(name);
        if (i == -1)
            return null;
        else
            return idList.get(i);
    }

    /**
     * Returns the id of the object with the specified ID-Code-Item code, or null if not found
     */
    public I getIdByCode(C code){
        int i = codeList.indexOf(code);
        if (i == -1)
            return null;
        else
            return idList.get(i);
    }

    /**
     * Returns the name of the object with the specified code, or null if not found
     */
    public N getNameByCode(C code){
        int i = codeList.indexOf(code);
        if (i == -1)
            return null;
        else
            return nameList.get(i);
    }

    /**
     * Returns the name of the object with the specified id, or null if not found
     */
    public N getNameById(I id){
        int i = idList.indexOf(id);
        if (i == -1)
            return null;
        else
            return nameList.get(i);
    }

    /**
     * Returns the code of the object with the specified name, or null if not found
     */
    public C getCodeByName(N name){
        int i = nameList.indexOf(name);
        if (i == -1)
            return null;
        else
            return codeList.get(i);
    }

    /**
     * Returns the code of the object with the specified id, or null if not found
     */
    public C getCodeById(I id){
        int i = idList.indexOf(id);
        if (i == -1)
            return null;
        else
            return codeList.get(i);
    }

    /**
     * Returns the id of the object at the given position
     * @param i position
     */
    public I getIdAt(int i){
        if (i >= idList.size())
            return null;
        else
            return idList.get(i);
    }

    /**
     * Returns the code of the object at the given position
     * @param i position
     */
    public C getCodeAt(int i){
        if (i >= codeList.size())
            return null;
        else
            return codeList.get(i);
    }

    /**
     * Returns the name of the object at the given position
     * @param i position
     */
    public N getNameAt(int i){
        if (i >= nameList.size())
            return null;
        else
            return nameList.get(i);
    }

    /**
     * Returns true if the table is empty
     */
    public boolean isEmpty(){
        return idList.isEmpty();
    }

    /**
     * Puts the specified Item-item with the specified ID-Code-Item into the table, replacing another
     * item if present
     */
    public void put(I id, C code, N name){
        if(sort == ID){
            int i = idList.indexOf(id);
            if (i == -1){
                idList.add(id);
                codeList.add(code);
                nameList.add(name);
            }else{
                codeList.set(i, code);
                nameList.set(i, name);
            }
        } else if(sort == CODE){
            int i = codeList.indexOf(code);
            if (i == -1){
                idList.add(id);
                codeList.add(code);
                nameList.add(name);
            }else{
                idList.set(i, id);
                nameList.set(i, name);
            }
        } else if(sort == NAME){
            int i = nameList.indexOf(name);
            if (i == -1){
                idList.add(id);
                codeList.add(code);
                nameList.add(name);
            }else{
                idList.set(i, id);
                codeList.set(i, code);
            }
        }
    }

    /**
     * Removes the the object specified by the specified unique column identifier from the
     * table and returns the item (unique coulumn name), or null if it was not present
     */
    public N remove(I id){
        int i = -1;
        if(sort == ID){
            i = idList.indexOf(id);
        } else if(sort == CODE){
            i = codeList.indexOf(id);
        } else if(sort == NAME){
            i = nameList.indexOf(id);
        }

        if (i == -1)
            return null;
        else{
            N ret = nameList.get(i);
            idList.remove(i);
            codeList.remove(i);
            nameList.remove(i);
            return ret;
        }
    }

    
    /* 
     * Returns the number of entries in the table

     */
    public int size(){
        return idList.size();
    }

    /**
     * Removes all objects and codes from the table and resets it to an empty table
     */
    public void removeAll(){
        idList.clear();
        codeList.clear();
        nameList.clear();
    }

    /**
     * Returns the ID-Code-Name table as an ordered table with
     * an ID and an ID-Code-Name item
     */
    public OrderedTable<I, IdCodeNameItem<I, C, N>> toOrderedTable(){
        OrderedTable<I, IdCodeNameItem<I, C, N>> orderedTable = new OrderedTable<I, IdCodeNameItem<I, C, N>>();
        for(Enumeration<I> ids = ids(); ids.hasMoreElements();){
            I id = ids.nextElement();
            C code = getCodeById(id);
            N name = getNameById(id);
            orderedTable.put(id, new IdCodeNameItem<I, C, N>(id, code, name));
        }
        return orderedTable;
    }

    public static class IdCodeNameItem<I, C, N> {
        public I id;
        public C code;
        public N name;

        public IdCodeNameItem(I id, C code, N name){
            this.id = id;
            this.code = code;
            this.name = name;
        }
    }
}
