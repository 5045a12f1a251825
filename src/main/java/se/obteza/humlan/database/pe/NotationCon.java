package se.obteza.humlan.database.pe;

/**
 * One level of the notation of the releases of a periodical title (pe_notation),
 * e.g. level 1 = volume, level 2 = number within the volume.
 */
public class NotationCon {

	/** the level, 1 = top level */
	public Integer levNo;
	/** the level whose change resets the numbering of this level; equal to levNo when it goes on */
	public Integer prevLevelNo;
	/** the number of releases of this level per release of the level above */
	public Integer noPerPrevLev;
	/** the first number of the level */
	public Integer startsFrom;
}
