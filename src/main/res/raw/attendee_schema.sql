-- The attendee-list database: one row per attendee of the event.
CREATE TABLE IF NOT EXISTS attendee (
    serial INTEGER PRIMARY KEY,
    original_serial TEXT,
    name TEXT,
    first_name TEXT,
    last_name TEXT,
    company TEXT,
    title TEXT,
    picture_url TEXT
);
