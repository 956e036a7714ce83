-- Event data for the deep maps: a convention centre on two levels with five venues (its map is
-- convention.json beside this file; {dir} stands for this folder), and a car park with no map.
INSERT INTO map_region (serial, name, tiles_url, deep_map_centre_id) VALUES
    (3, 'Convention Center', 'file://{dir}/convention.json?customer_name=dratelio&project_name=convention&live=true', 'V-STAGE,V-ALLEY'),
    (4, 'Car Park', NULL, NULL);
INSERT INTO venue (serial, original_serial, name, subtitle, venue_category_ref) VALUES
    (11, 'V-STAGE', 'Main Stage', 'Hall A, ground floor', 31),
    (12, 'V-ALLEY', 'Artist Alley', 'Hall B, ground floor', NULL),
    (13, 'V-FOOD', 'Food Court', 'First floor', NULL),
    (14, 'V-MEET', 'Meet & Greet', 'Room 101', NULL),
    (15, 'V-LOUNGE', 'Creator Lounge', 'Room 102', NULL),
    (16, 'V-GATE', 'Gate', 'Car park entrance', NULL);
INSERT INTO venue_map_region_links (venue, map_region) VALUES
    (11, 3), (12, 3), (13, 3), (14, 3), (15, 3), (16, 4);
INSERT INTO venue_category (serial, name) VALUES (31, 'Stage');
INSERT INTO venue_venue_category_links (venue, venue_category) VALUES (11, 31);
INSERT INTO event_type (serial, name, venue_ref) VALUES (21, 'Main Stage', 11);
INSERT INTO details_display (serial, display_type, style, title, sort_order) VALUES (1, 'venue', 'map', 'Map', 1);
