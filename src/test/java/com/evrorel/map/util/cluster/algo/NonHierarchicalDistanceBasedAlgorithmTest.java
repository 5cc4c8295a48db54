/*
 * Checks distance-based clustering across zooms and merge distances, the ClusterKey equality that
 * decides whether a marker is kept, and ClusterMarkers updates by id. A and B are about 70 m apart
 * and C about 7 km from both, so zooming in splits C off first, then A from B.
 */
package com.evrorel.map.util.cluster.algo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.LatLng;
import com.evrorel.map.layer.markers.cluster.ClusterMarkers;
import com.evrorel.map.model.ClusterKey;
import com.evrorel.map.model.MarkerIconInfo;
import com.evrorel.map.model.interfaces.IPositionCluster;
import com.evrorel.map.util.ClusterUtil;
import com.evrorel.map.util.cluster.Cluster;
import com.evrorel.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Set;

/** Points near each other on screen share a marker; zooming in splits them again. */
@RunWith(RobolectricTestRunner.class)
public class NonHierarchicalDistanceBasedAlgorithmTest {
    private static final Item A = new Item(1, 1, 30.0000, 120.0000);
    private static final Item B = new Item(2, 5, 30.0005, 120.0005);
    private static final Item C = new Item(3, 2, 30.0500, 120.0500);

    @Test
    public void clustersFollowTheZoom() {
        // Merge distance 100; it is raised below to show that it changes grouping at a fixed zoom.
        NonHierarchicalDistanceBasedAlgorithm<Item> algorithm = new NonHierarchicalDistanceBasedAlgorithm<>(100);
        algorithm.addItems(Arrays.asList(A, B, C));
        Set<? extends Cluster<Item>> all = algorithm.getClusters(8, 512);
        assertEquals(1, all.size());
        Cluster<Item> one = all.iterator().next();
        assertEquals(3, one.getSize());
        // B, the item with the largest index (5 against 1 and 2), is the top item here.
        assertEquals(B, ClusterUtil.getTopItem(one));
        // At zoom 12 C splits off; at 18 A and B part too.
        assertEquals(2, algorithm.getClusters(12, 512).size());
        assertEquals(3, algorithm.getClusters(18, 512).size());
        algorithm.setMergeDistance(2000);
        // A merge distance of 2000 joins all three again at zoom 12.
        assertEquals(1, algorithm.getClusters(12, 512).size());

        // a marker is kept while its cluster's places and texts stay the same
        assertEquals(new ClusterKey<>(one, "3", "d"), new ClusterKey<>(algorithm.getClusters(8, 512).iterator().next(), "3", "d"));
        // Keys with different texts differ, so a changed label gives a new marker.
        assertNotEquals(new ClusterKey<>(one, "3", "d"), new ClusterKey<>(one, "4", "d"));
        // as many items, two of them on one spot: another marker
        NonHierarchicalDistanceBasedAlgorithm<Item> twin = new NonHierarchicalDistanceBasedAlgorithm<>(100);
        // Three items again, but two share A's spot, so positions differ even though the size
        // matches.
        twin.addItems(Arrays.asList(A, new Item(4, 1, 30.0, 120.0), B));
        assertNotEquals(new ClusterKey<>(twin.getClusters(8, 512).iterator().next(), "3", "d"), new ClusterKey<>(one, "3", "d"));
        // With a null third text, toString still starts with the size.
        assertTrue(new ClusterKey<>(one, "3", null).toString().startsWith("ClusterKey{size=3"));
        algorithm.clearItems();
        // After clearItems no cluster is left.
        assertEquals(0, algorithm.getClusters(8, 512).size());
    }

    @Test
    public void markersAreReplacedAndRemovedById() {
        ContextHolder.init(RuntimeEnvironment.getApplication());
        // Stub callbacks: only the data handling is exercised here.
        ClusterMarkers<Item> markers = new ClusterMarkers<Item>() {
            public String getDescription(Cluster<Item> cluster) { return ""; }
            public MarkerIconInfo getIcon(Cluster<Item> cluster) { return null; }
            public String getTitle(Cluster<Item> cluster) { return ""; }
            public void onClusterClick(Cluster<Item> cluster) { }
        };
        markers.setDatas(Arrays.asList(A, B, C));
        Item movedB = new Item(2, 5, 31, 121);
        markers.addOrUpdateMarkerById(movedB);
        // Updating id 2 drops the old B and appends the moved one at the end.
        assertEquals(Arrays.asList(A, C, movedB), markers.getDatas());
        markers.removeMarkerById(Arrays.asList(1L, 3L));
        // Removing ids 1 and 3 leaves only the moved item.
        assertEquals(Arrays.asList(movedB), markers.getDatas());
        assertEquals(1, markers.mAlgorithm.getClusters(3, 512).size());
        markers.setDatas(null);
        // Null data clears the clusterer as well.
        assertEquals(0, markers.mAlgorithm.getClusters(3, 512).size());
    }

    /**
     * A minimal clustered item: its id is the key for update and remove, its index picks the top
     * item, and its position places it.
     */
    static class Item implements IPositionCluster {
        final long id;
        final int index;
        final LatLng latLng;

        Item(long id, int index, double lat, double lng) {
            this.id = id;
            this.index = index;
            this.latLng = new LatLng(lat, lng, false);
        }

        public LatLng getLatLng() { return latLng; }
        public long getId() { return id; }
        public int getIndex() { return index; }
    }
}
