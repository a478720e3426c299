/*
 * Checks the inventory commands on one shared server: /hat swapping, /repair on the held item or
 * on all items of the sender or a named player, /invsee and the ender chest menus moving items by
 * click, and the trash can emptying once closed, plus who may use each. Ida and Kit are ops; Ivan,
 * Ian, Ike and Kim are not. Clicks are sent as "click Name slot" with a menu index, so each menu
 * test turns an inventory index from slotOf into that menu's numbering. inventory, slotOf and
 * count read straight from the player's inventory, so the checks do not depend on chat replies.
 */
package com.bravorix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /hat, /repair [player], /repair all [player]; /invsee, /enderchest and /ec, /trashcan.
 */
class InventoryTest {
    @TempDir
    static Path dir;
    static TestServer t;

    @BeforeAll
    static void start() throws Exception {
        t = new TestServer(dir);
        t.ops("Ida", "Kit");
        t.run("join Ivan", "join Ian", "join Ike", "join Kim");
    }

    @Test
    void hatSwapsTheHeldItemWithTheHelmet() {
        Inventory ian = inventory("Ian");
        // Selecting an empty slot makes the first /hat fail for an empty hand.
        ian.selected = slotOf(ian, "air");
        t.run("Ian: /hat");
        t.assertSaid("Ian", "You need to hold an item in your hand!");
        t.run("give Ian diamond_helmet", "Ian: /hat");
        t.assertSaid("Ian", "You are now wearing Diamond Helmet as a hat!");
        // Slot 39 is where /hat puts the item; the hand is left empty because nothing was worn to
        // swap back.
        assertEquals("diamond_helmet", ian.m_8020_(39).getId());
        assertTrue(ian.getSelected().m_41619_());

        // With the helmet on, /hat on stone swaps the two and puts the helmet back in hand.
        t.run("give Ian stone", "Ian: /hat");
        assertEquals("stone", ian.m_8020_(39).getId());
        assertEquals("diamond_helmet", ian.getSelected().getId());
    }

    @Test
    void repairFixesTheHeldItemOrEveryDamagedOne() {
        Inventory ida = inventory("Ida");
        // The last number is the damage given: 100 on the sword and 30 on the pickaxe, while stone
        // takes no damage.
        t.run("give Ida diamond_sword 1 100", "give Ida iron_pickaxe 1 30", "give Ida stone 3");
        ida.selected = slotOf(ida, "stone");
        t.run("Ida: /repair");
        t.assertSaid("Ida", "You must be holding a damageable item!");
        ida.selected = slotOf(ida, "diamond_sword");
        t.run("Ida: /repair");
        t.assertSaid("Ida", "Repaired [Diamond Sword]!");
        assertEquals(0, ida.getSelected().m_41773_());
        // Plain /repair touches only the held item, so the pickaxe keeps its 30.
        assertEquals(30, ida.m_8020_(slotOf(ida, "iron_pickaxe")).m_41773_());

        t.run("Ida: /repair all");
        // The sword is already at 0, so only the pickaxe counts, giving 1.
        t.assertSaid("Ida", "Repaired 1 item(s)!");
        assertEquals(0, ida.m_8020_(slotOf(ida, "iron_pickaxe")).m_41773_());
        t.run("Ida: /repair all");
        // A second pass finds nothing damaged and says so instead of reporting 0 items.
        t.assertSaid("Ida", "No items to repair!");
    }

    @Test
    void repairOfANamedPlayerReachesTheirArmourToo() {
        Inventory ike = inventory("Ike");
        // The helmet with damage 50 is put on through /hat, so it sits in slot 39 rather than in
        // the main inventory.
        t.run("give Ike iron_helmet 1 50", "Ike: /hat", "give Ike bow 1 10", "give Ike iron_sword 1 20");
        ike.selected = slotOf(ike, "bow");
        t.run("repair ike");
        t.assertConsoleSaid("Repaired [Bow]!");
        assertEquals(0, ike.getSelected().m_41773_());
        // The held bow is fixed, but the worn helmet keeps its 50.
        assertEquals(50, ike.m_8020_(39).m_41773_());

        t.run("repair all Ike");
        // The helmet and the sword count; the bow is already at 0, giving 2.
        t.assertConsoleSaid("Repaired 2 item(s)!");
        assertEquals(0, ike.m_8020_(39).m_41773_());
        assertEquals(0, ike.m_8020_(slotOf(ike, "iron_sword")).m_41773_());
    }

    @Test
    void repairNeedsAnOpAndHatAndRepairNeedAPlayer() {
        Inventory ian = inventory("Ian");
        t.run("give Ian wooden_sword 1 9");
        ian.selected = slotOf(ian, "wooden_sword");
        // Ian is not an op, so every form of /repair looks unknown and his sword keeps its damage
        // of 9.
        for (String command : List.of("repair", "repair all", "repair Ian", "repair all Ian")) {
            t.run("Ian: /" + command);
            t.assertSaid("Ian", "Unknown or incomplete command");
        }
        assertEquals(9, ian.getSelected().m_41773_());
        for (String command : List.of("hat", "repair", "repair all")) {
            t.run(command);
            t.assertConsoleSaid("This command can only be used by players");
        }
    }

    @Test
    void invseeShiftClickMovesItemsBetweenTheTwoInventories() {
        Inventory kit = inventory("Kit");
        Inventory ivan = inventory("Ivan");
        t.run("give Ivan diamond 5", "Kit: /invsee ivan");
        t.assertSaid("Kit", "Viewing Ivan's inventory!");
        // Numbered as the client's six-row chest: 5-31 are the target's slots 9-35 and 32-40 its
        // hotbar; 41-53 take nothing; 54-80 and 81-89 are the viewer's.
        int slot = slotOf(ivan, "diamond");
        // A target hotbar slot under 9 maps to 32 + slot; slots 9-35 map to slot - 4.
        t.run("click Kit " + (slot < 9 ? 32 + slot : slot - 4));
        assertEquals(0, count(ivan, "diamond"));
        assertEquals(5, count(kit, "diamond"));

        t.run("give Kit gold_ingot 3");
        slot = slotOf(kit, "gold_ingot");
        // The viewer's hotbar slot maps to 81 + slot and the other slots to slot + 45.
        t.run("click Kit " + (slot < 9 ? 81 + slot : slot + 45), "close Kit");
        assertEquals(0, count(kit, "gold_ingot"));
        assertEquals(3, count(ivan, "gold_ingot"));
        // The moved gold must land in Ivan's main slots, below 36.
        assertTrue(slotOf(ivan, "gold_ingot") < 36, "not into an armor or offhand slot");
        // Ivan's client is sent the full container content after the change.
        t.assertSaid("Ivan", "(packet) container_set_content");
    }

    @Test
    void enderchestOpensOwnChestAndAnOpOpensAnothers() {
        Inventory kim = inventory("Kim");
        Container chest = t.player("Kim").m_36327_();
        t.run("give Kim emerald 4", "Kim: /ec");
        t.assertSaid("Kim", "Opened your ender chest!");
        // Menu 0-26 are the chest, 27-53 the main inventory and 54-62 the hotbar.
        int slot = slotOf(kim, "emerald");
        // Kim's hotbar maps to 54 + slot and main slots 9-35 to slot + 18; the click moves the
        // stack into chest slot 0.
        t.run("click Kim " + (slot < 9 ? 54 + slot : slot + 18), "close Kim");
        assertEquals(0, count(kim, "emerald"));
        assertEquals("4 emerald", chest.m_8020_(0).toString());

        // Kit opens Kim's chest, and a click on slot 0 moves the emeralds into Kit's own
        // inventory.
        t.run("Kit: /enderchest kim", "click Kit 0", "close Kit");
        t.assertSaid("Kit", "Opened Kim's ender chest!");
        assertTrue(chest.m_8020_(0).m_41619_());
        assertEquals(4, count(inventory("Kit"), "emerald"));
    }

    @Test
    void trashcanDeletesWhatWasPutInWhenClosed() {
        Inventory ian = inventory("Ian");
        t.run("give Ian dirt 10", "Ian: /trashcan");
        t.assertSaid("Ian", "Opened trash can");
        // Menu 0-53 are the can, 54-80 the main inventory and 81-89 the hotbar.
        int slot = slotOf(ian, "dirt");
        t.run("click Ian " + (slot < 9 ? 81 + slot : slot + 45));
        // The menu line shows that slot 0 of the can now holds the 10 dirt.
        t.assertSaid("Ian", "(menu) Trash Can: 0=10 dirt");
        t.run("close Ian", "Ian: /trashcan");
        assertEquals(0, count(ian, "dirt"));
        // Reopening shows a can with no dirt, so closing deleted the items instead of returning
        // them to Ian.
        assertFalse(t.player("Ian").containerMenu.describe().contains("dirt"));
        t.run("close Ian");
    }

    @Test
    void job17NeedsAPlayerAndOthersInventoriesNeedAnOp() {
        t.take("Kim");
        t.run("Kim: /invsee Ivan", "Kim: /ec Ivan", "Kim: /enderchest Ivan");
        List<String> said = t.take("Kim");
        // Kim is not an op, so all three ways of viewing another player's inventory look unknown
        // and no menu opens.
        assertEquals(3, said.stream().filter(line -> line.contains("Unknown or incomplete command")).count(), said.toString());
        assertFalse(said.stream().anyMatch(line -> line.startsWith("(menu)")), said.toString());
        for (String command : List.of("invsee Ivan", "enderchest", "ec Ivan", "trashcan")) {
            t.run(command);
            t.assertConsoleSaid("This command can only be used by players");
        }
    }

    private static Inventory inventory(String name) {
        return t.player(name).m_150109_();
    }

    /**
     * The first inventory slot holding the item ("air" for an empty one), or -1.
     */
    private static int slotOf(Inventory inventory, String item) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_() ? item.equals("air") : inventory.m_8020_(i).getId().equals(item)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sums the stack sizes of every slot whose item id matches.
     */
    private static int count(Inventory inventory, String item) {
        int count = 0;
        for (int i = 0; i < inventory.m_6643_(); i++) {
            count += inventory.m_8020_(i).getId().equals(item) ? inventory.m_8020_(i).m_41613_() : 0;
        }
        return count;
    }

}
