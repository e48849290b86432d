/*
 * Two JUnit 4 tests drive a StackManager of the local Screen enum: one pushes B, C and then B
 * again and checks the single tag's stack order, size and tag count, and the other asks a
 * Builder-made manager for tag 3 and expects StackManagerException.
 */
package zentalio.kajabiapp.stackmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Stack;

/** The screen stack: seeded with the first screen, a revisited screen moves to the top, unknown tags throw. */
public class StackManagerTest {

    enum Screen { A, B, C }

    @Test
    public void revisitedItemMovesToTheTopWithoutDuplicates() throws StackManagerException {
        StackManager<Screen> manager = new StackManager<>(Arrays.asList(Screen.values()), Screen.A, false, false);
        manager.push(Screen.B);
        manager.push(Screen.C);
        manager.push(Screen.B);

        Stack stack = manager.getStackForTag(0).stack;
        assertEquals(Arrays.asList(Screen.A, Screen.C, Screen.B), stack);
        assertEquals(3, manager.size());
        assertEquals(1, manager.getTagCount());
        // Identity check: the tag entry's fragments must be the very Stack object read above, not
        // an equal copy.
        assertTrue(manager.getTagEntry(0).fragments == stack);
    }

    @Test(expected = StackManagerException.class)
    public void unknownTagThrows() throws StackManagerException {
        new StackManager<>(new StackManager.Builder<>(7L), null).getStackForTag(3);
    }
}
