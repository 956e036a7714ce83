-- The event (schedule) database: the tables and columns the app's queries name.
CREATE TABLE IF NOT EXISTS event (
    serial INTEGER PRIMARY KEY,
    original_serial TEXT,
    name TEXT,
    subtitle TEXT,
    details_display_type TEXT,
    venue INTEGER
);
CREATE TABLE IF NOT EXISTS venue (
    serial INTEGER PRIMARY KEY,
    original_serial TEXT,
    name TEXT,
    subtitle TEXT,
    picture_url TEXT,
    venue_main_ref INTEGER
);
