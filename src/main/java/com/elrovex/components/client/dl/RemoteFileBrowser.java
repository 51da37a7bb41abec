package com.elrovex.components.client.dl;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.EventPreview;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.rpc.ServiceDefTarget;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ChangeListenerCollection;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SourcesChangeEvents;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.elrovex.components.client.ui.LabelledMessage;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Shows a remote web exported directory structure and allows clients to
 * select a folder or file from the remotely hosted directory. Files
 * are selectable by default but they can be disabled.
 * 
 */
public class RemoteFileBrowser extends Composite implements
        EventPreview, SourcesChangeEvents, FileLinkSelectionHandler {
    /**
     * Name of the browse service, relative to the module base URL, which ends in "/".
     */
    private static final String entryName = "browse";

    /**
     * Browse service.
     */
    private static FileBrowseServiceAsync browseService;

    static {
        // One proxy per class, shared by every browser instance. Its URL is the module base URL
        // plus entryName.
        browseService = GWT.create(FileBrowseService.class);
        ServiceDefTarget serviceTarget = (ServiceDefTarget) browseService;
        serviceTarget.setServiceEntryPoint(GWT.getModuleBaseURL() + entryName);
    }

    private ChangeListenerCollection changeListeners = new ChangeListenerCollection();

    /**
     * Currently selected descriptor.
     */
    private RemoteFileDescriptor currentFd;

    private RemoteFileDescriptor currentDir;

    private RemoteFileDescriptor remoteRoot;

    private String docBasePath;

    private LabelledMessage currDirLabel;

    private LabelledMessage rootDirLabel;

    /**
     * Should file links be followed or not. When no links are followed
     * clients may use this as a directory browser provider. Folder links
     * will still be followef in this case.
     */
    private boolean followLink = true;

    private String fileSeparator = "/";

    private String currentSuffix;

    /**
     * Displays current dir and
     * provides option to go back.
     */
    private Button upButton;

    /**
     * Holds the directories and files
     * for the current directory.
     */
    private FlexTable dirListingTable;



    /**
     * Maximum length in characters for directory display string. Use
     * this to arrest display if very long strings are shown.
     */
    public static int MAX_PATH_DISPLAY_LEN = 24;
    
    /**
     * The "*" filter lists every entry.
     */
    public RemoteFileBrowser() {
        this("*");
    }

    /**
     * Allows early specification of a suffix filter. The
     * single "*" wildcard is supported.
     *
     * @param suffix
     */
    public RemoteFileBrowser(String suffix) {
        VerticalPanel wrapper = new VerticalPanel();
        wrapper.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
        Panel currDirPanel = createTopPanel();
        wrapper.add(currDirPanel);
        dirListingTable = new FlexTable();

        // The root arrives asynchronously. Until onSuccess runs, remoteRoot, currentDir and
        // docBasePath are null, so navigation and path conversion need the root loaded first.
        browseService.getRootDescriptor(new AsyncCallback() {
            public void onSuccess(Object result){
                RootDescriptor rd = (RootDescriptor) result;
                remoteRoot = rd.fileDescriptor;
                docBasePath = rd.docBasePath;
                // The root becomes the initial selection. It is cleared again once its listing
                // arrives.
                currentFd = rd.fileDescriptor;
                // The server's separator replaces the default "/". Parent paths are cut with it.
                fileSeparator = rd.fileSeparator;

                rootDirLabel.setText(contextRelativePath(rd.fileDescriptor.path));
                // First listing of the root. The listing is only requested from here.
                changeDirectory(currentFd);
            }

            public void onFailure(Throwable t) {
                // Without a root nothing can be listed or gone up to: the error is shown instead.
                rootDirLabel.setText(t.getMessage());
                upButton.setEnabled(false);
            }
        });
        ScrollPanel scrollPanel = new ScrollPanel();
        scrollPanel.addStyleName("elrovex-DirectoryListing");
        dirListingTable.addStyleName("elrovex-DirectoryListingTable");
        // Columns: folder icon, name link, size, last modified.
        dirListingTable.getColumnFormatter().setWidth(0, "10%");
        dirListingTable.getColumnFormatter().setWidth(1, "50%");
        dirListingTable.getColumnFormatter().setWidth(2, "12%");
        dirListingTable.getColumnFormatter().setWidth(3, "30%");
        scrollPanel.add(dirListingTable);
        wrapper.add(scrollPanel);
        // This runs before the root callback can fire. currentDir is still null, so the suffix is
        // only stored and is used by the first changeDirectory.
        setSuffixFilter(suffix);
        initWidget(wrapper);
    }

    /**
     * The preview sees browser clicks anywhere while this widget is attached and on top of the
     * preview stack, not only clicks inside it.
     */
    protected void onLoad() {
        DOM.addEventPreview(this);
    }

    protected void onUnload() {
        DOM.removeEventPreview(this);
    }

    private Panel createTopPanel() {
        DockPanel currDirPanel = new DockPanel();
        currDirPanel.setSpacing(2);
        this.rootDirLabel = new LabelledMessage("Remote Root:");
        currDirPanel.add(this.rootDirLabel, DockPanel.NORTH);
        this.currDirLabel = new LabelledMessage("Remote Directory:");
        currDirPanel.add(this.currDirLabel, DockPanel.WEST);
        currDirPanel.setWidth("100%");
        currDirPanel.setCellHorizontalAlignment(this.currDirLabel, HasHorizontalAlignment.ALIGN_LEFT);
        // The button text is HTML, so the image tag renders as an image.
        this.upButton = new Button("<img src='back_small.png' alt='Up' />", new ClickListener() {
            public void onClick(Widget w) {
                changeDirectoryToParent();
            }
        });
        currDirPanel.add(this.upButton, DockPanel.EAST);
        currDirPanel.setCellHorizontalAlignment(this.upButton, HasHorizontalAlignment.ALIGN_RIGHT);
        return currDirPanel;
    }

    /**
     * Changes to the parent of the current directory unless the
     * current directory is the remote root.
     */
    public void changeDirectoryToParent() {
        RemoteFileDescriptor current = getCurrentDirectory();
        // At the root nothing happens. Paths are compared in server form.
        if (current.path.equals(getRemoteRootDirectory().path)) {
            return;
        }
        // The parent is everything before the last separator. For example, "/srv/docs/a/b" with
        // "/" gives "/srv/docs/a". Only the path of the new descriptor is filled.
        String toDir = current.path.substring(0, current.path.lastIndexOf(fileSeparator));
        changeDirectory(new RemoteFileDescriptor(toDir));
    }

    /**
     * Update directory listing with current directory descriptor and
     * suffix filter.
     *
     * @param fd
     * @param suffix
     */
    private void update(final RemoteFileDescriptor fd, final String suffix) {
        // The current directory changes only when the listing succeeds. After a failure the
        // previous directory and rows stay.
        browseService.getDirectoryListing(fd, suffix, new AsyncCallback() {
            public void onSuccess(Object result){
                setCurrentDirectory(fd);
                RemoteFileDescriptor[] currentFds = (RemoteFileDescriptor[]) result;
                RemoteFileBrowser.sortFds(currentFds);
                // Rows are overwritten in place from index 0. A shorter listing leaves stale rows
                // beyond its length.
                for (int i = 0; i < currentFds.length; i ++) {
                    Widget folderWidget = createFolderWidget(currentFds[i]);
                    dirListingTable.setWidget(i, 0, folderWidget);
                    HTML nameLabel = new FileLink(contextRelativePath(getCurrentDirectory().path), currentFds[i], RemoteFileBrowser.this);
                    dirListingTable.setWidget(i, 1, nameLabel);
                    dirListingTable.setWidget(i, 2, new Label(Long.toString(currentFds[i].size)));
                    dirListingTable.setWidget(i, 3, new Label(currentFds[i].lastModified));
                    styleRow(i);
                }
                // Must follow the fill. It drops the rows left from a longer previous listing, for
                // example 7 new entries after 10 old ones removes rows 9, 8, 7.
                deleteExtraRows(currentFds.length);
                // Fires after every listing. The selection is null at this point.
                notifyChangeListeners();
            }

            public void onFailure(Throwable t) {
                // The previous directory and rows stay; the label tells why the change failed.
                currDirLabel.setText(t.getMessage());
            }
        });
    }

    private void styleRow(int i) {
        dirListingTable.getRowFormatter().addStyleName(i, "elrovex-DirectoryListingRow");
        // Parity follows the row index, so a reused row always keeps the same even/odd name.
        if (i % 2 == 0) {
            dirListingTable.getRowFormatter().addStyleName(i, "even");
        }
        else {
            dirListingTable.getRowFormatter().addStyleName(i, "odd");
        }
    }

    /**
     * There are presumably extra rows in the directory listing table when
     * the number of entries in the currently selected directory is less than
     * the number previously selected directory. This method will remove those
     * extra rows.
     *
     * @param fromRow Starting with this (0-based) index, remove the rest of rows.
     * Please note if <em>fromRow</em> == currency row count nothing will be done.
     */
    private void deleteExtraRows(int fromRow) {
        int rc = this.dirListingTable.getRowCount();
        if (rc > fromRow) {
            // do delete
            for (int r = rc - 1; r >= fromRow; r--) {
                this.dirListingTable.removeRow(r);
            }
        }
    }

    private Widget createFolderWidget(RemoteFileDescriptor fd) {
        Widget folderWidget;
        // Only directories get a clickable icon. Files get a non-breaking space so column 0 still
        // holds a cell.
        if (fd.isDirectory) {
            folderWidget = new Image("folder.gif");
            ((Image) folderWidget).addClickListener(new FolderImageClickListener(fd));
        }
        else {
            folderWidget = new HTML("&nbsp;");
        }
        return folderWidget;
    }

    class FolderImageClickListener implements ClickListener {
        private RemoteFileDescriptor fd;

        public FolderImageClickListener(RemoteFileDescriptor fd) {
            this.fd = fd;
        }

        public void onClick(Widget w) {
            onFileLinkSelect(this.fd);
        }
    }

    /**
     * Handle link selection. If we are browsing for files link
     * descriptors should point to files, if we are browsing for
     * folders link descriptors should point to folders.
     *
     * @param fd
     * @see com.elrovex.components.client.dl.FileLinkSelectionHandler#onFileLinkSelect(com.elrovex.components.client.dl.RemoteFileDescriptor)
     */
    public void onFileLinkSelect(RemoteFileDescriptor fd) {
        // For a directory, the selection lasts only until its listing arrives. setCurrentDirectory
        // then resets it to null.
        setSelection(fd);
        if (fd.isDirectory) {
            changeDirectory(fd);
        }
        else {
            // Selecting a file fires listeners at once and requests nothing from the server.
            notifyChangeListeners();
        }
    }

    public void changeDirectory(RemoteFileDescriptor fd) {
        update(fd, this.currentSuffix);
    }

    public RemoteFileDescriptor getCurrentDirectory() {
        return this.currentDir;
    }

    protected void setCurrentDirectory(RemoteFileDescriptor fd) {
        // Directory changed, current selection 
        // is now invalid.
        setSelection(null);
        currentDir = fd;
        updateCurrentDirectoryLabel(fd.path);
        // Up is disabled at the root. The comparison uses context-relative paths.
        this.upButton.setEnabled(!contextRelativePath(fd.path).equals(contextRelativePath(getRemoteRootDirectory().path)));
    }

    /**
     * Return the remote folder or file currently selected
     * by a user.
     *
     * @return
     */
    public RemoteFileDescriptor getSelection() {
        return currentFd;
    }

    /**
     * Set current selection.
     *
     * @param fd selection.
     */
    protected void setSelection(RemoteFileDescriptor fd) {
        currentFd = fd;
    }

    public RemoteFileDescriptor getRemoteRootDirectory() {
        return this.remoteRoot;
    }

    public void setSuffixFilter(String suffix) {
        currentSuffix = suffix;
        // The current directory is listed again with the new suffix. Before the root has arrived
        // there is none, and the suffix takes effect on the first directory change.
        if (currentDir != null) {
            update(currentDir, suffix);
        }
    }

    public String getRemoteRootPath() {
        return this.docBasePath;
    }

    /**
     * Add a change listener that will be notified when
     * a new folder is selected.
     *
     * @param listener
     * @see com.google.gwt.user.client.ui.SourcesChangeEvents#addChangeListener(com.google.gwt.user.client.ui.ChangeListener)
     */
    public void addChangeListener(ChangeListener listener) {
        this.changeListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        this.changeListeners.remove(listener);
    }

    private void notifyChangeListeners() {
        this.changeListeners.fireChange(this);
    }

    /**
     * Pre-process the event preview of type {@link Event#ONCLICK}. Stop following
     * regular http folder links if {@link #followLink} is set to 'false'.
     *
     * @param e
     * @return
     * @see com.google.gwt.user.client.EventPreview#onEventPreview(com.google.gwt.user.client.Event)
     */
    public boolean onEventPreview(Event e) {
        // Only the browser's default action, such as following an anchor, is cancelled.
        if (DOM.eventGetType(e) == Event.ONCLICK && ! this.followLink) {
            DOM.eventPreventDefault(e);
        }
        // Returning true always lets the event continue to its target.
        return true;
    }

    /**
     * Specify if normal http folder links should be followed or not.
     * Default value of {@link #followLink} is 'true'.
     *
     * @param flag
     */
    public void setFollowLink(boolean flag) {
        this.followLink = flag;
    }

    private void updateCurrentDirectoryLabel(String path) {
        currDirLabel.setText(displayPath(contextRelativePath(path)));
        currDirLabel.setTitle(path);
    }

    /**
     * Returns the trailing chars of <em>path</em> that should fit
     * in the text label. We use this to prevent UI distortion with heavy
     * text.
     *
     * @param path
     * @return
     */
    public static String displayPath(String path) {
        // Keeps the last MAX_PATH_DISPLAY_LEN characters. A 30-char path with 24 loses its first
        // 6; shorter paths are returned whole.
        return path.substring(Math.max(0, path.length() - MAX_PATH_DISPLAY_LEN));
    }

    /**
     * Returns the document base path of the path argument if it
     * is context relative, the argument as is otherwise. In any
     * case os native file separators are substituted with '/'s.
     *
     * @param path
     * @return
     */
    private String contextRelativePath(String path) {
        // With base "/var/www", "/var/www\docs\a" becomes "/docs/a". Paths outside the base are
        // returned unchanged, with their separators kept.
        if (path.startsWith(getRemoteRootPath())) {
            return path.substring(getRemoteRootPath().length()).replace('\\', '/');
        }
        return path;
    }

    /**
     * Sorts the array using some consistent heuristic. This is meant
     * to produce a unified presentation when displaying files and
     * folders in a remote directory. Folder entries preceed file
     * entries.
     *
     * @param fds
     */
    public static void sortFds(RemoteFileDescriptor[] fds) {
        // Directories come before files. Within each group, names use case-sensitive String order,
        // so "Z" sorts before "a".
        Arrays.sort(fds, new Comparator() {
            public int compare(Object o1, Object o2) {
                RemoteFileDescriptor fd1 = (RemoteFileDescriptor) o1;
                RemoteFileDescriptor fd2 = (RemoteFileDescriptor) o2;
                if (fd1.isDirectory && ! fd2.isDirectory) {
                    return -1;
                }
                else if (fd2.isDirectory && ! fd1.isDirectory) {
                    return 1;
                }
                else {
                    return fd1.name.compareTo(fd2.name);
                }
            }
        });
    }
}
