-- The event (schedule) database: every table and column the app's queries name. Opening the
-- database runs these statements, so a download that lacks a table still answers queries.
-- Times are UTC text, yyyy-MM-dd HH:mm:ss; *_ref and link columns hold serials.
CREATE TABLE IF NOT EXISTS event (
    serial INTEGER PRIMARY KEY,
    original_serial TEXT,
    name TEXT,
    subtitle TEXT,
    description TEXT,
    picture_url TEXT,
    time_start TEXT,
    time_stop TEXT,
    venue INTEGER,
    details_display_type TEXT,
    event_categories TEXT,
    venue_categories TEXT,
    is_tba INTEGER DEFAULT 0,
    rank INTEGER,
    access_roles TEXT,
    access_hidden INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS venue (
    serial INTEGER PRIMARY KEY,
    original_serial TEXT,
    name TEXT,
    subtitle TEXT,
    text TEXT,
    picture_url TEXT,
    visibility INTEGER DEFAULT 1,
    venue_main_ref INTEGER,
    venue_category_ref INTEGER,
    details_display_type TEXT
);
CREATE TABLE IF NOT EXISTS event_category (
    serial INTEGER PRIMARY KEY,
    name TEXT,
    sort_order INTEGER,
    color TEXT,
    top_filter_ref INTEGER,
    show_in_filters INTEGER DEFAULT 1,
    parent_ref INTEGER
);
CREATE TABLE IF NOT EXISTS event_category_closure (
    parent_ref INTEGER NOT NULL,
    child_ref INTEGER NOT NULL,
    depth INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS event_event_category_links (
    event INTEGER NOT NULL,
    event_category INTEGER NOT NULL
);
CREATE TABLE IF NOT EXISTS top_filter (
    serial INTEGER PRIMARY KEY,
    name TEXT,
    sort_order INTEGER
);
CREATE TABLE IF NOT EXISTS venue_category (
    serial INTEGER PRIMARY KEY,
    name TEXT,
    picture_url TEXT,
    sort_order INTEGER,
    parent_ref INTEGER
);
CREATE TABLE IF NOT EXISTS venue_category_closure (
    parent_ref INTEGER NOT NULL,
    child_ref INTEGER NOT NULL,
    depth INTEGER DEFAULT 0
);
CREATE TABLE IF NOT EXISTS venue_venue_category_links (
    venue INTEGER NOT NULL,
    venue_category INTEGER NOT NULL
);
CREATE TABLE IF NOT EXISTS map_region (
    serial INTEGER PRIMARY KEY,
    name TEXT,
    tiles_url TEXT,
    deep_map_centre_id TEXT
);
CREATE TABLE IF NOT EXISTS venue_map_region_links (
    venue INTEGER NOT NULL,
    map_region INTEGER NOT NULL
);
CREATE TABLE IF NOT EXISTS event_type (
    serial INTEGER PRIMARY KEY,
    name TEXT,
    venue_ref INTEGER
);
CREATE TABLE IF NOT EXISTS type (
    id INTEGER PRIMARY KEY,
    name TEXT
);
CREATE TABLE IF NOT EXISTS type_definition (
    type_id INTEGER NOT NULL,
    table_name TEXT NOT NULL
);
CREATE TABLE IF NOT EXISTS type_event_links (
    event_id INTEGER NOT NULL,
    type_id INTEGER NOT NULL
);
CREATE TABLE IF NOT EXISTS data_extensions (
    serial INTEGER PRIMARY KEY,
    table_name TEXT,
    serial_ref INTEGER,
    key TEXT,
    value TEXT
);
-- Access restriction verdicts (AccessRestrictionLocalDataSource fills it; allowed: 0 allowed,
-- 1 locked, 2 hidden). Schedule reads show a session only with a row here that is not hidden.
CREATE TABLE IF NOT EXISTS Allowed (
    id TEXT NOT NULL,
    type TEXT NOT NULL,
    allowed INTEGER NOT NULL,
    PRIMARY KEY (id, type)
);
CREATE TABLE IF NOT EXISTS advertising_banners (
    serial INTEGER PRIMARY KEY,
    text TEXT,
    sponsor TEXT,
    link_url TEXT,
    picture_url TEXT,
    alt_text TEXT,
    ad_type TEXT,
    sort_order INTEGER
);
CREATE TABLE IF NOT EXISTS advertising_links (
    serial_ref INTEGER NOT NULL,
    page TEXT NOT NULL
);
-- The side menu: entries (for devices 'all' or naming android), their sections, and the roles an
-- entry is limited to.
CREATE TABLE IF NOT EXISTS navigation (id INTEGER PRIMARY KEY, section_id INTEGER, icon TEXT, title TEXT, link_url TEXT, options TEXT, device TEXT DEFAULT 'all', sort_order INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS navigation_section (id INTEGER PRIMARY KEY, title TEXT, pinned INTEGER DEFAULT 0, device TEXT DEFAULT 'all', sort_order INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS navigation_role (id INTEGER PRIMARY KEY, navigation_id INTEGER, role_id INTEGER, role TEXT);
-- Details pages: the sections each details display type shows, in sort order (style: a built-in
-- style or a registered section provider's; tab groups sections; style_options is JSON).
CREATE TABLE IF NOT EXISTS details_display (serial INTEGER PRIMARY KEY, display_type TEXT NOT NULL, style TEXT NOT NULL, title TEXT, tab TEXT, style_options TEXT, sort_order INTEGER DEFAULT 0);
-- Attendee journey: checklists and their activities (end_time in epoch seconds, empty: no end).
CREATE TABLE IF NOT EXISTS attendee_journey_checklist (id TEXT PRIMARY KEY, title TEXT, sort_order INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS attendee_journey_activity (id TEXT PRIMARY KEY, checklist_id TEXT NOT NULL, title TEXT, subtitle TEXT, description TEXT, picture_url TEXT, location_id INTEGER DEFAULT 0, location_name TEXT, time TEXT, end_time INTEGER, context_title TEXT, action_title TEXT, action_link TEXT, sort_order INTEGER DEFAULT 0);
-- Discover: sequences (is_default: the one "/discoverv2_sequence" opens without an id) and their
-- containers in sort order; data is the container's JSON (texts, image, links, checklist...).
CREATE TABLE IF NOT EXISTS discover_sequence (id TEXT PRIMARY KEY, name TEXT, is_default INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS discover_container (id TEXT PRIMARY KEY, sequence_id TEXT NOT NULL, title TEXT, type TEXT, sort_order INTEGER DEFAULT 0, data TEXT);
