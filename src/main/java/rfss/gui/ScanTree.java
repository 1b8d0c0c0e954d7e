/*
 * Keeps a Swing tree of open scans grouped under location nodes, each scan node holding one
 * parameters node and one link node per visualisation type. getScanDataNode is the single
 * find-or-create path: fileAdded, refresh, showVisForData and fileRemoved all go through it, so
 * asking for a scan that is not yet in the tree builds its nodes. This class listens to its own
 * model and expands the parent path on each insertion, and it listens to the tree's mouse events
 * so a double click opens the parameters frame or a visualisation for the selected node.
 */
package rfss.gui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rfss.Main;
import rfss.data.SpectrumScanData;
import rfss.visad.AbstractVisualisation;
import rfss.visad.VisualisationLink;

public class ScanTree implements MouseListener, TreeModelListener
{

	private Logger logger = Logger.getLogger(getClass().getName());

	private JScrollPane scrollPane;

	private JTree jtree;

	/**
	 * Root labelled "Scans"; its children are location nodes whose user objects are Strings, which
	 * getLocationNode relies on when it casts them.
	 */
	private DefaultMutableTreeNode root;

	private DefaultTreeModel treeModel;

	/**
	 * Supplies the open-file list that refresh rebuilds the tree from.
	 */
	private Main main;

	public ScanTree(Main main)
	{
		// Fails at construction rather than later, since refresh reads the open files through
		// main.
		if (main == null)
		{
			throw new NullPointerException("Main is null");
		}
		this.main = main;
		initComponents();
	}

	private void initComponents()
	{

		root = new DefaultMutableTreeNode("Scans");
		treeModel = new DefaultTreeModel(root);
		// Every insertNodeInto below fires treeNodesInserted on this object, which expands the
		// parent so newly added scans appear already open.
		treeModel.addTreeModelListener(this);

		jtree = new JTree(treeModel);
		jtree.addMouseListener(this);

		jtree.setCellRenderer(new ScanTreeCellRenderer(this));
		// One node at a time, so getSelected and doSelectionEvent have a single node to act on.
		jtree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		scrollPane = new JScrollPane(jtree);

	}

	/**
	 * Returns null when nothing is selected; the cast holds because only DefaultMutableTreeNode
	 * instances are ever inserted.
	 */
	public DefaultMutableTreeNode getSelected()
	{
		return (DefaultMutableTreeNode) jtree.getLastSelectedPathComponent();
	}

	/**
	 * Opens every visualisation of the scan whose type string is in visToOpen, matched with
	 * contains; for example, a list holding only "Signal Strength vs Scan Number" opens just that
	 * one link. A scan not yet in the tree gets its nodes created first.
	 */
	public void showVisForData(SpectrumScanData sd, List visToOpen)
	{
		DefaultMutableTreeNode sdNode = getScanDataNode(sd);
		Enumeration children = sdNode.children();
		while (children.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) children.nextElement();
			Object o = node.getUserObject();
			if (o instanceof VisualisationLink)
			{
				VisualisationLink visLink = (VisualisationLink) o;
				if (visToOpen.contains(visLink.getType()))
				{
					visLink.createVisualisation(sd).show();
				}
			}
		}
	}

	public void refresh()
	{
		Iterator i = main.getOpenFiles().iterator();
		// Children are dropped from the node directly, then the model is told that the root's
		// children changed. The nodes are then re-added through the model in the order
		// getOpenFiles returns them.
		root.removeAllChildren();
		// Needed because removeAllChildren works on the node directly and fires no model event, so
		// without it the view would keep showing rows that no longer exist.
		treeModel.nodeStructureChanged(root);
		while (i.hasNext())
		{
			SpectrumScanData sd = (SpectrumScanData) i.next();
			// Each file rebuilds its location and scan nodes, so new VisualisationLink objects are
			// created rather than the ones held by the dropped nodes.
			fileAdded(sd);
		}
	}

	/**
	 * Case-insensitive linear search of the root's children, stopping at the first match, so "Lab"
	 * and "LAB" share one node named after whichever scan arrived first; when no node matches, a
	 * new one is appended at the end through the model so the view updates.
	 */
	private DefaultMutableTreeNode getLocationNode(String locName)
	{

		DefaultMutableTreeNode locNode = null;

		Enumeration e = root.children();
		boolean foundNode = false;
		while (e.hasMoreElements() && !foundNode)
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			String locLabel = (String) node.getUserObject();
			if (locLabel.equalsIgnoreCase(locName))
			{
				foundNode = true;
				locNode = node;
			}
		}

		if (!foundNode)
		{
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(locName);
			treeModel.insertNodeInto(newNode, root, root.getChildCount());
			locNode = newNode;
		}

		return locNode;

	}

	/**
	 * Finds the scan's node under its location by reference identity, or builds it: parameters
	 * node first, then one link per ALL_VISUALISATIONS entry in array order.
	 */
	private DefaultMutableTreeNode getScanDataNode(SpectrumScanData scanData)
	{

		DefaultMutableTreeNode locNode = getLocationNode(scanData.getParameters().getLocation().getName());
		DefaultMutableTreeNode dataNode = null;

		Enumeration e = locNode.children();
		boolean foundNode = false;
		while (e.hasMoreElements() && !foundNode)
		{
			DefaultMutableTreeNode currNode = (DefaultMutableTreeNode) e.nextElement();
			SpectrumScanData currScanData = (SpectrumScanData) currNode.getUserObject();
			if (currScanData == scanData) // There should only be one
			// reference to each object
			// loaded in to the GUI at any
			// one time.
			{
				foundNode = true;
				dataNode = currNode;
			}
		}

		if (!foundNode)
		{
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(scanData);
			DefaultMutableTreeNode paramsNode = new DefaultMutableTreeNode(new ScanParametersFrame(scanData
					.getParameters()));
			treeModel.insertNodeInto(paramsNode, newNode, newNode.getChildCount());
			String[] allVis = VisualisationLink.ALL_VISUALISATIONS;
			for (int i = 0; i < allVis.length; i++)
			{
				VisualisationLink eachVis = new VisualisationLink(allVis[i]);
				DefaultMutableTreeNode plotNode = new DefaultMutableTreeNode(eachVis);
				treeModel.insertNodeInto(plotNode, newNode, newNode.getChildCount());
			}
			// The scan node is attached to its location only after all its children are in place,
			// as the last child of that location.
			treeModel.insertNodeInto(newNode, locNode, locNode.getChildCount());
			dataNode = newNode;
		}

		return dataNode;
	}

	public void fileAdded(SpectrumScanData scanData)
	{
		getScanDataNode(scanData);
	}

	/**
	 * Destroys every visualisation linked under the scan, detaches the scan node, then drops the
	 * location node if it is left empty. A scan missing from the tree is first created by
	 * getScanDataNode and then removed again.
	 */
	public void fileRemoved(SpectrumScanData removed)
	{

		DefaultMutableTreeNode rmDataNode = getScanDataNode(removed);

		Enumeration e = rmDataNode.children();
		while (e.hasMoreElements())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			Object obj = node.getUserObject();
			if (obj instanceof VisualisationLink)
			{
				((VisualisationLink) obj).destroyVisualisation();
			}
		}
		// Taken before removal, because removeNodeFromParent clears the node's parent link.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) rmDataNode.getParent();
		treeModel.removeNodeFromParent(rmDataNode);
		if (parent.getChildCount() == 0) // delete parent if no more children.
		{
			treeModel.removeNodeFromParent(parent);
		}
	}

	public JComponent getComponent()
	{
		return scrollPane;
	}

	/**
	 * Handles double clicks on the tree by acting on the selected node.
	 */
	public void mouseClicked(MouseEvent e)
	{
		int clicks = e.getClickCount();
		// Any count of two or more triggers, so a triple click also opens the item.
		if (clicks >= 2)
		{
			doSelectionEvent();
		}
	}

	public void mousePressed(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e)
	{}

	public void mouseEntered(MouseEvent e)
	{}

	public void mouseExited(MouseEvent e)
	{}

	/**
	 * Opens a visualisation associated with the currently selected node in the
	 * tree
	 */
	public void doSelectionEvent()
	{
		logger.log(Level.FINE, "Double Click on Tree");
		// Null when nothing is selected, in which case the double click does nothing.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) jtree.getLastSelectedPathComponent();
		if (node == null)
		{
			return;
		}
		Object o = node.getUserObject();
		if (o instanceof ScanParametersFrame)
		{
			ScanParametersFrame sp = (ScanParametersFrame) o;
			sp.show();
		}
		else if (o instanceof VisualisationLink)
		{

			VisualisationLink visLink = (VisualisationLink) o;
			// A link node's parent is always its scan node, because getScanDataNode only ever
			// inserts links directly under the scan node.
			SpectrumScanData scanData = (SpectrumScanData) ((DefaultMutableTreeNode) node.getParent()).getUserObject();
			AbstractVisualisation vis = visLink.createVisualisation(scanData);
			vis.show();
			logger.log(Level.INFO, "Loading AbstractVisualisation");
		}
	}

	public void treeNodesChanged(TreeModelEvent e)
	{}

	/**
	 * The event path ends at the parent of the inserted nodes; for example, the first scan at a
	 * new location expands the root when the location node arrives, then expands the location when
	 * the scan node arrives.
	 */
	public void treeNodesInserted(TreeModelEvent e)
	{
		TreePath tp = e.getTreePath();
		jtree.expandPath(tp);
	}

	public void treeNodesRemoved(TreeModelEvent e)
	{}

	public void treeStructureChanged(TreeModelEvent e)
	{}

	/**
	 * Chooses a node's icon from its kind: the root first, then by the class of the user object,
	 * with the default icon for anything else.
	 */
	private static class ScanTreeCellRenderer extends DefaultTreeCellRenderer
	{
		private final ScanTree rfssTree;

		private ScanTreeCellRenderer(ScanTree rfssTree)
		{
			this.rfssTree = rfssTree;
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			// The superclass sets the text, colours and selection look first; only the icon is
			// overridden afterwards.
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			Icon icon = Icons.defaultIcon;
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) value;
			if (treeNode.isRoot())
			{
				icon = Icons.openScansIcon;
			}
			else
			{
				Object nodeObj = treeNode.getUserObject();

				if (nodeObj instanceof String)
				{
					icon = Icons.locationIcon;
				}
				else if (nodeObj instanceof SpectrumScanData)
				{
					icon = Icons.scanIcon;
				}
				else if (nodeObj instanceof ScanParametersFrame)
				{
					icon = Icons.scanParamsIcon;
				}
				else if (nodeObj instanceof VisualisationLink)
				{
					VisualisationLink visLink = (VisualisationLink) nodeObj;

					// A link whose type matches none of the four strings keeps the default icon.
					if (visLink.getType() == "Signal Strength vs Frequency")
					{
						icon = Icons.plotGreenTreeIcon;
					}
					else if (visLink.getType() == "Signal Strength vs Frequency and Scan Number - 3D Plot")
					{
						icon = Icons.plot3dTreeIcon;
					}
					else if (visLink.getType() == "Signal Strength vs Frequency and Scan Number - Image Plot")
					{
						icon = Icons.plotAreaTreeIcon;
					}
					else if (visLink.getType() == "Signal Strength vs Scan Number")
					{
						icon = Icons.plotRedTreeIcon;
					}
				}
			}
			setIcon(icon);
			// The same icon is used when the tree is disabled, so the look stays the same.
			setDisabledIcon(icon);
			return this;
		}

	}

}
