/*
 * Sorts entities so that a higher z-index comes first, by subtracting one index from the other.
 */
package enginebase.objectentity.comparator;

import enginebase.objectentity.IEntity;

import java.util.Comparator;

public class ObjectZIndexComparator implements Comparator<IEntity> {
    // Orders entities by descending z-index.
    @Override
	public int compare(IEntity obj1, IEntity obj2) {
       return obj2.getZIndex() - obj1.getZIndex();
	}
}
