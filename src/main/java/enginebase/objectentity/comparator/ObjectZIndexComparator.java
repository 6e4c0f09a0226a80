package enginebase.objectentity.comparator;

import enginebase.objectentity.IEntity;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

/**
 * Used for ordering entities by depth. Equal z-indexes compare as 0, so the order between them is
 * left to the sort using this.
 */
public class ObjectZIndexComparator implements Comparator<IEntity> {
    // Orders entities by descending z-index.
    @Override
	public int compare(IEntity obj1, IEntity obj2) {
       // Higher z-index comes first, e.g. obj1 at 5 and obj2 at 2 gives -3, so obj1 precedes obj2.
       return obj2.getZIndex() - obj1.getZIndex();
	}

    // The composing defaults are not supported and return null.
    public Comparator<IEntity> reversed() {
        return null;
    }

    public Comparator<IEntity> thenComparing(Comparator<? super IEntity> other) {
        return null;
    }

    public <U extends Comparable<? super U>> Comparator<IEntity> thenComparing(Function<? super IEntity, ? extends U> keyExtractor) {
        return null;
    }

    public <U> Comparator<IEntity> thenComparing(Function<? super IEntity, ? extends U> keyExtractor, Comparator<? super U> keyComparator) {
        return null;
    }

    public Comparator<IEntity> thenComparingInt(ToIntFunction<? super IEntity> keyExtractor) {
        return null;
    }

    public Comparator<IEntity> thenComparingDouble(ToDoubleFunction<? super IEntity> keyExtractor) {
        return null;
    }

    public Comparator<IEntity> thenComparingLong(ToLongFunction<? super IEntity> keyExtractor) {
        return null;
    }
}
